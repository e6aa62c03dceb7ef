/*
 * Entry point for binding the sites fragment's toolbar holder: bind returns a
 * ToolbarViews_ViewBinding as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.alexa;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlexaSitesFragment$ToolbarViews_ViewBinder
  implements ViewBinder<AlexaSitesFragment.ToolbarViews>
{
  @Override
  public Unbinder bind(Finder finder, AlexaSitesFragment.ToolbarViews target, Object source)
  {
    return new AlexaSitesFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
