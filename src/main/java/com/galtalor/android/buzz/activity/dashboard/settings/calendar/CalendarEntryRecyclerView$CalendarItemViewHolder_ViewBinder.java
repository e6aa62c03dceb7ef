/*
 * Creates the ButterKnife binding for CalendarItemViewHolder: bind hands the holder, finder and
 * source to the matching ViewBinding class, whose returned Unbinder undoes the bindings.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.calendar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CalendarEntryRecyclerView$CalendarItemViewHolder_ViewBinder implements ViewBinder<CalendarEntryRecyclerView.CalendarItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, CalendarEntryRecyclerView.CalendarItemViewHolder target, Object source) {
    return new CalendarEntryRecyclerView$CalendarItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
