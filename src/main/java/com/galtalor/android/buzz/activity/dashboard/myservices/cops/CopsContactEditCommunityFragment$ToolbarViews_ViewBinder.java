/*
 * Supplies ButterKnife's binding for ToolbarViews: bind hands target, finder and source to a new
 * ToolbarViews ViewBinding and returns it as the Unbinder that later releases those views.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CopsContactEditCommunityFragment$ToolbarViews_ViewBinder implements ViewBinder<CopsContactEditCommunityFragment.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, CopsContactEditCommunityFragment.ToolbarViews target, Object source) {
    return new CopsContactEditCommunityFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
