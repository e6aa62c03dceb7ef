/*
 * ViewBinder that ButterKnife uses for StepTest3PirFragment; bind creates the matching
 * _ViewBinding from the target, finder and source and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.pir.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StepTest3PirFragment_ViewBinder implements ViewBinder<com.galtalor.android.buzz.activity.installation.pir.fragment.StepTest3PirFragment> {
  @Override
  public Unbinder bind(Finder finder, com.galtalor.android.buzz.activity.installation.pir.fragment.StepTest3PirFragment target, Object source) {
    return new com.galtalor.android.buzz.activity.installation.pir.fragment.StepTest3PirFragment_ViewBinding<>(target, finder, source);
  }
}
