/*
 * Creates the DiscoverActivity_ViewBinding for an activity, which wires its field and clicks, and
 * returns it as the Unbinder.
 */
package com.galtalor.android.buzz.startup.somfy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoverActivity_ViewBinder implements ViewBinder<DiscoverActivity> {
  @Override public Unbinder bind(Finder finder, DiscoverActivity target, Object source) {
    return new DiscoverActivity_ViewBinding<>(target, finder, source);
  }
}
