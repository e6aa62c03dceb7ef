/*
 * Entry point for binding the setup fragment's toolbar holder: bind hands the target, finder and
 * source to a new ToolbarViews_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.alexa;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlexaSetupFragment$ToolbarViews_ViewBinder
  implements ViewBinder<AlexaSetupFragment.ToolbarViews>
{
  @Override
  public Unbinder bind(Finder finder, AlexaSetupFragment.ToolbarViews target, Object source)
  {
    return new AlexaSetupFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
