/*
 * Implements ButterKnife's ViewBinder for ToolbarViews: bind() builds the binding that wires the
 * close click and is returned as the Unbinder that detaches it.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectOfferActivity$ToolbarViews_ViewBinder implements ViewBinder<SelectOfferActivity.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, SelectOfferActivity.ToolbarViews target, Object source) {
    return new SelectOfferActivity$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
