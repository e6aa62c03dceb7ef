/*
 * Passes the Resources of the source's context, together with the target, to
 * LoginActivity_ViewBinding for fields such as the @BindDimen margin, and returns that binding as
 * the Unbinder.
 */
package com.galtalor.android.buzz.startup.somfy;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginActivity_ViewBinder implements ViewBinder<LoginActivity> {
  @Override public Unbinder bind(Finder finder, LoginActivity target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new LoginActivity_ViewBinding<>(target, finder, source, res);
  }
}
