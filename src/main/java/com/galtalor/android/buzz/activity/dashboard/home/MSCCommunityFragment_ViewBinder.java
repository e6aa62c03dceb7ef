/*
 * Builds the MSCCommunityFragment binding. It first takes the resources and theme from the
 * source's context, so the binding receives them along with the views.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MSCCommunityFragment_ViewBinder implements ViewBinder<MSCCommunityFragment> {
  @Override
  public Unbinder bind(Finder finder, MSCCommunityFragment target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new MSCCommunityFragment_ViewBinding<>(target, finder, source, res, theme);
  }
}
