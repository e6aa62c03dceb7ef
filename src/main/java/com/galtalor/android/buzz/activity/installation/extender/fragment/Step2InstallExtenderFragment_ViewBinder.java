/*
 * Gives ButterKnife this fragment's binding entry point by creating a
 * Step2InstallExtenderFragment_ViewBinding for the target, finder and source it is given.
 */
package com.galtalor.android.buzz.activity.installation.extender.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step2InstallExtenderFragment_ViewBinder implements ViewBinder<Step2InstallExtenderFragment> {
  @Override
  public Unbinder bind(Finder finder, Step2InstallExtenderFragment target, Object source) {
    return new Step2InstallExtenderFragment_ViewBinding<>(target, finder, source);
  }
}
