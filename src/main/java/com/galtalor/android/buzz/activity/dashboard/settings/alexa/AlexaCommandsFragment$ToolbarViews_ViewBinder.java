/*
 * Builds the binding for AlexaCommandsFragment.ToolbarViews from the given finder and source, and
 * returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.alexa;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlexaCommandsFragment$ToolbarViews_ViewBinder implements ViewBinder<AlexaCommandsFragment.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, AlexaCommandsFragment.ToolbarViews target, Object source) {
    return new AlexaCommandsFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
