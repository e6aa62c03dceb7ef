/*
 * Implements ButterKnife's ViewBinder for LoginActivity; bind returns a new
 * LoginActivity_ViewBinding as the Unbinder.
 */
package com.galtalor.android.buzz.startup.old.signin;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginActivity_ViewBinder implements ViewBinder<LoginActivity> {
  @Override public Unbinder bind(Finder finder, LoginActivity target, Object source) {
    return new LoginActivity_ViewBinding<>(target, finder, source);
  }
}
