/*
 * Hands the toolbar field and click bindings for CreateSiteNameFragment.ToolbarViews to a new
 * CreateSiteNameFragment$ToolbarViews_ViewBinding, which is returned as its Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.site;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateSiteNameFragment$ToolbarViews_ViewBinder
    implements ViewBinder<CreateSiteNameFragment.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, CreateSiteNameFragment.ToolbarViews target, Object source) {
    return new CreateSiteNameFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
