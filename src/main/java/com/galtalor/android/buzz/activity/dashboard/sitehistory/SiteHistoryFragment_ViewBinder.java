package com.galtalor.android.buzz.activity.dashboard.sitehistory;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the binding for the fragment's progress_wheel and list_events fields.
 */
public final class SiteHistoryFragment_ViewBinder implements ViewBinder<SiteHistoryFragment> {
  @Override
  public Unbinder bind(Finder finder, SiteHistoryFragment target, Object source) {
    return new SiteHistoryFragment_ViewBinding<>(target, finder, source);
  }
}
