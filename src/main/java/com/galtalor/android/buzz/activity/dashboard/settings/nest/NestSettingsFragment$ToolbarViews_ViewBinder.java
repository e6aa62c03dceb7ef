/*
 * Butter Knife binder for NestSettingsFragment.ToolbarViews. It builds the matching ViewBinding
 * for the source and returns it as the Unbinder that clears those bindings.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NestSettingsFragment$ToolbarViews_ViewBinder implements ViewBinder<NestSettingsFragment.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, NestSettingsFragment.ToolbarViews target, Object source) {
    return new NestSettingsFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
