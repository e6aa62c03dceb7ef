/*
 * Butter Knife binder that connects a CreateSiteAddressFragment.ToolbarViews instance to its
 * toolbar views.
 */
package com.galtalor.android.buzz.activity.installation.site;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public final class CreateSiteAddressFragment$ToolbarViews_ViewBinder implements ViewBinder<CreateSiteAddressFragment.ToolbarViews> {
  @Override  public Unbinder bind(Finder finder, CreateSiteAddressFragment.ToolbarViews target, Object source) {
    // Each call creates a new binding; the Unbinder it returns detaches those listeners again.
    return new CreateSiteAddressFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
