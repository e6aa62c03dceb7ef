/*
 * Binds a ServicesActivity.ToolbarViews by creating a ServicesActivity$ToolbarViews_ViewBinding,
 * whose unbind later releases the click listener it attaches.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ServicesActivity$ToolbarViews_ViewBinder implements ViewBinder<ServicesActivity.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, ServicesActivity.ToolbarViews target, Object source) {
    return new ServicesActivity$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
