/*
 * ButterKnife's entry point for AxaSetupUsersFragment: it returns the matching ViewBinding as the
 * Unbinder for the given target and view source.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AxaSetupUsersFragment_ViewBinder implements ViewBinder<AxaSetupUsersFragment> {
  @Override
  public Unbinder bind(Finder finder, AxaSetupUsersFragment target, Object source) {
    return new AxaSetupUsersFragment_ViewBinding<>(target, finder, source);
  }
}
