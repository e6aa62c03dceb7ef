/*
 * Lets ButterKnife.bind attach this activity's views: bind builds
 * CreateAccountActivity_ViewBinding for the target and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.startup.old.signup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateAccountActivity_ViewBinder implements ViewBinder<CreateAccountActivity> {
  @Override public Unbinder bind(Finder finder, CreateAccountActivity target, Object source) {
    return new CreateAccountActivity_ViewBinding<>(target, finder, source);
  }
}
