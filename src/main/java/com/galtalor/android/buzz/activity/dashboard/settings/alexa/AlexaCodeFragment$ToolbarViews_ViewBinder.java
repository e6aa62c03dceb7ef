/*
 * Builds the binding for AlexaCodeFragment.ToolbarViews from the given finder and source, and
 * returns it as the Unbinder that later releases it.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.alexa;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlexaCodeFragment$ToolbarViews_ViewBinder implements ViewBinder<AlexaCodeFragment.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, AlexaCodeFragment.ToolbarViews target, Object source) {
    return new AlexaCodeFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
