/*
 * Builds the MSCOwnerFragment binding with the source context's resources and theme. The binding
 * needs these alongside the views, for example to resolve the fragment's colour fields.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MSCOwnerFragment_ViewBinder implements ViewBinder<MSCOwnerFragment> {
  @Override
  public Unbinder bind(Finder finder, MSCOwnerFragment target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new MSCOwnerFragment_ViewBinding<>(target, finder, source, res, theme);
  }
}
