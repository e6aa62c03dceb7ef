/*
 * Implements ButterKnife's ViewBinder for LostPasswordConfirmActivity; bind returns a new
 * LostPasswordConfirmActivity_ViewBinding as the Unbinder.
 */
package com.galtalor.android.buzz.startup.old.signin;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LostPasswordConfirmActivity_ViewBinder implements ViewBinder<LostPasswordConfirmActivity> {
  @Override public Unbinder bind(Finder finder, LostPasswordConfirmActivity target, Object source) {
    return new LostPasswordConfirmActivity_ViewBinding<>(target, finder, source);
  }
}
