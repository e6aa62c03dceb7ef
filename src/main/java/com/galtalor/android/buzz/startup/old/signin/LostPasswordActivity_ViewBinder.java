/*
 * Implements ButterKnife's ViewBinder for LostPasswordActivity; bind returns a new
 * LostPasswordActivity_ViewBinding as the Unbinder.
 */
package com.galtalor.android.buzz.startup.old.signin;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LostPasswordActivity_ViewBinder implements ViewBinder<LostPasswordActivity> {
  @Override public Unbinder bind(Finder finder, LostPasswordActivity target, Object source) {
    return new LostPasswordActivity_ViewBinding<>(target, finder, source);
  }
}
