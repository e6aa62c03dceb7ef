/*
 * Gives ButterKnife a binding that wires AddUserStep2Fragment.ToolbarViews to the views found in
 * the given source.
 */
package com.galtalor.android.buzz.activity.dashboard.users.add;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddUserStep2Fragment$ToolbarViews_ViewBinder
    implements ViewBinder<AddUserStep2Fragment.ToolbarViews> {
  @Override public Unbinder bind(Finder finder, AddUserStep2Fragment.ToolbarViews target,
      Object source) {
    // Each call builds a new binding, and that binding has its own unbind.
    return new AddUserStep2Fragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
