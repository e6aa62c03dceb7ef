/*
 * ViewBinder that ButterKnife uses for Step2NamePirFragment; bind only builds the matching
 * _ViewBinding from the target, finder and source and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.pir.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step2NamePirFragment_ViewBinder implements ViewBinder<com.galtalor.android.buzz.activity.installation.pir.fragment.Step2NamePirFragment> {
  @Override
  public Unbinder bind(Finder finder, com.galtalor.android.buzz.activity.installation.pir.fragment.Step2NamePirFragment target, Object source) {
    return new com.galtalor.android.buzz.activity.installation.pir.fragment.Step2NamePirFragment_ViewBinding<>(target, finder, source);
  }
}
