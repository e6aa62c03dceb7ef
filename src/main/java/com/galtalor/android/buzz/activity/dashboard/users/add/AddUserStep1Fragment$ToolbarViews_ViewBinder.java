/*
 * Binds the fragment's toolbar holder by handing the target, finder and source straight to the
 * binding class, which does the wiring.
 */
package com.galtalor.android.buzz.activity.dashboard.users.add;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddUserStep1Fragment$ToolbarViews_ViewBinder
    implements ViewBinder<AddUserStep1Fragment.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, AddUserStep1Fragment.ToolbarViews target, Object source) {
    return new AddUserStep1Fragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
