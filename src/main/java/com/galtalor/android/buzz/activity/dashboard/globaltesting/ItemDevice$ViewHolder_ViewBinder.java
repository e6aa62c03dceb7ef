/*
 * Butter Knife view binder for the device row's holder: it takes the resources and theme from the
 * source's context and hands them to the binding, which does the actual lookups.
 */
package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemDevice$ViewHolder_ViewBinder implements ViewBinder<ItemDevice.ViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final ItemDevice.ViewHolder target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new ItemDevice$ViewHolder_ViewBinding<>(target, finder, source, res, theme);
  }
}
