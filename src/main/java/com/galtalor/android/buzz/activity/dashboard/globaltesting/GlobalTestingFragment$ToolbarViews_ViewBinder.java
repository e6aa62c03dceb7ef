/*
 * Factory for GlobalTestingFragment.ToolbarViews bindings: bind passes target, finder and source
 * to a new ToolbarViews_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GlobalTestingFragment$ToolbarViews_ViewBinder implements ViewBinder<GlobalTestingFragment.ToolbarViews> {
  @Override public Unbinder bind(Finder finder, GlobalTestingFragment.ToolbarViews target, Object source) {
    return new GlobalTestingFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
