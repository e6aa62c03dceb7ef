/*
 * Builds the binding for AlexaSettingsFragment.ToolbarViews from the given finder and source, and
 * returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.alexa;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlexaSettingsFragment$ToolbarViews_ViewBinder implements ViewBinder<AlexaSettingsFragment.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, AlexaSettingsFragment.ToolbarViews target, Object source) {
    return new AlexaSettingsFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
