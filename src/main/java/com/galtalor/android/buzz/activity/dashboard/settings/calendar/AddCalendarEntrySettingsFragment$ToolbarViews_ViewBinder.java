/*
 * Creates the binding for the fragment's toolbar handler: bind passes the target, finder and
 * source to a new ToolbarViews binding, which does the wiring in its constructor and is returned
 * as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.calendar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddCalendarEntrySettingsFragment$ToolbarViews_ViewBinder
  implements ViewBinder<AddCalendarEntrySettingsFragment.ToolbarViews>
{
  @Override
  public Unbinder bind(Finder finder, AddCalendarEntrySettingsFragment.ToolbarViews target, Object source)
  {
    return new AddCalendarEntrySettingsFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
