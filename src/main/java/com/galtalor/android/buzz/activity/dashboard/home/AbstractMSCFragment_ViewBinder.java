/*
 * Binds an AbstractMSCFragment by resolving the context from the source through the finder. It
 * then passes that context's resources and theme along, which the binding needs for its bound
 * string and color values as well as the views.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AbstractMSCFragment_ViewBinder implements ViewBinder<AbstractMSCFragment> {
  @Override public Unbinder bind(final Finder finder, final AbstractMSCFragment target,
      Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new AbstractMSCFragment_ViewBinding<>(target, finder, source, res, theme);
  }
}
