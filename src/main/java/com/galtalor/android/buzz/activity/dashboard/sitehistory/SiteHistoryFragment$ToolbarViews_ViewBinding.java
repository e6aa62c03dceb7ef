/*
 * Hooks the toolbar's calendar button to ToolbarViews.calendar and undoes that on unbind. The
 * lookup is required, so binding fails when the source has no toolbar_calendar view. The button is
 * kept in a field so unbind can remove its listener.
 */
package com.galtalor.android.buzz.activity.dashboard.sitehistory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class SiteHistoryFragment$ToolbarViews_ViewBinding<T extends SiteHistoryFragment.ToolbarViews> implements Unbinder {
  protected T target;

  private View calendarButton;

  public SiteHistoryFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_calendar, "method 'calendar'");
    calendarButton = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive before the first one is
    // handled, so fast taps call calendar() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.calendar();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    calendarButton.setOnClickListener(null);
    calendarButton = null;

    this.target = null;
  }
}
