/*
 * Binds MHACommunityFragment's views by delegating to its view binding with the finder and source;
 * no resources or theme are passed.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MHACommunityFragment_ViewBinder implements ViewBinder<MHACommunityFragment> {
  @Override public Unbinder bind(final Finder finder, final MHACommunityFragment target,
      Object source) {
    return new MHACommunityFragment_ViewBinding<>(target, finder, source);
  }
}
