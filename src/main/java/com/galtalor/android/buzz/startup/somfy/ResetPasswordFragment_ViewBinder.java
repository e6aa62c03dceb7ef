/*
 * Binds ResetPasswordFragment. Besides the target, finder and source, it passes the Resources and
 * Theme of the source's context, because this fragment binds a color resource as well as views.
 */
package com.galtalor.android.buzz.startup.somfy;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

//CHECKSTYLE:OFF
public final class ResetPasswordFragment_ViewBinder implements ViewBinder<ResetPasswordFragment> {
  @Override
  public Unbinder bind(Finder finder, ResetPasswordFragment target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new ResetPasswordFragment_ViewBinding<>(target, finder, source, res, theme);
  }
}
