/*
 * Entry point for binding the sites fragment: bind returns an AlexaSitesFragment_ViewBinding as
 * the Unbinder for the target.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.alexa;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlexaSitesFragment_ViewBinder
  implements ViewBinder<AlexaSitesFragment>
{
  @Override
  public Unbinder bind(Finder finder, AlexaSitesFragment target, Object source)
  {
    return new AlexaSitesFragment_ViewBinding<>(target, finder, source);
  }
}
