/*
 * Butter Knife entry point for ChangePasswordFragment: bind returns a
 * ChangePasswordFragment_ViewBinding built from the target, the finder and the source.
 */
package com.galtalor.android.buzz.activity.dashboard.myaccount;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChangePasswordFragment_ViewBinder implements ViewBinder<ChangePasswordFragment> {
  @Override
  public Unbinder bind(Finder finder, ChangePasswordFragment target, Object source) {
    return new ChangePasswordFragment_ViewBinding<>(target, finder, source);
  }
}
