/*
 * ViewBinder that ButterKnife uses for StepTest1PirFragment; bind constructs the matching
 * _ViewBinding with the target, finder and source and hands it back as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.pir.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StepTest1PirFragment_ViewBinder implements ViewBinder<com.galtalor.android.buzz.activity.installation.pir.fragment.StepTest1PirFragment> {
  @Override
  public Unbinder bind(Finder finder, com.galtalor.android.buzz.activity.installation.pir.fragment.StepTest1PirFragment target, Object source) {
    return new com.galtalor.android.buzz.activity.installation.pir.fragment.StepTest1PirFragment_ViewBinding<>(target, finder, source);
  }
}
