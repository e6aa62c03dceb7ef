/*
 * ButterKnife entry point for CalendarSettingsFragment: bind builds the ViewBinding that fills its
 * @BindView fields and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.calendar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CalendarSettingsFragment_ViewBinder implements ViewBinder<CalendarSettingsFragment> {
  @Override
  public Unbinder bind(Finder finder, CalendarSettingsFragment target, Object source) {
    return new CalendarSettingsFragment_ViewBinding<>(target, finder, source);
  }
}
