/*
 * Builds a FingerprintActivity_ViewBinding for a target, taking Resources and Theme from the
 * source's context so the colours resolve against the current theme.
 */
package com.galtalor.android.buzz.common.lock;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FingerprintActivity_ViewBinder implements ViewBinder<FingerprintActivity> {
  @Override
  public Unbinder bind(Finder finder, FingerprintActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new FingerprintActivity_ViewBinding<>(target, finder, source, res, theme);
  }
}
