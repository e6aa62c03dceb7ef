/*
 * Stores the required entries list and its swipe-to-refresh wrapper in the fragment, and clears
 * both on unbind. There are no click handlers to detach.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.calendar;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class CalendarSettingsFragment_ViewBinding<T extends CalendarSettingsFragment> implements Unbinder {
  protected T target;

  public CalendarSettingsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mCalendarEntriesList = finder.findRequiredViewAsType(source, R.id.list_calendar_entries, "field 'mCalendarEntriesList'", RecyclerView.class);
    // Required lookup, so binding throws if the layout has no swipe_to_refresh view.
    target.mSwipeToRefresh = finder.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'mSwipeToRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCalendarEntriesList = null;
    target.mSwipeToRefresh = null;

    this.target = null;
  }
}
