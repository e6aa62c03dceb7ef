/*
 * Creates the fragment's view binding: bind passes the target, finder and source to a new
 * AddCalendarEntrySettingsFragment_ViewBinding, which does all lookups and listener wiring in its
 * constructor.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.calendar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddCalendarEntrySettingsFragment_ViewBinder
  implements ViewBinder<AddCalendarEntrySettingsFragment>
{
  @Override
  public Unbinder bind(Finder finder, AddCalendarEntrySettingsFragment target, Object source)
  {
    return new AddCalendarEntrySettingsFragment_ViewBinding<>(target, finder, source);
  }
}
