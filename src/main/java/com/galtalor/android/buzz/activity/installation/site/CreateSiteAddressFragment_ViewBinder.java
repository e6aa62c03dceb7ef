/*
 * Butter Knife binder that connects a CreateSiteAddressFragment to its form views and done button.
 */
package com.galtalor.android.buzz.activity.installation.site;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public final class CreateSiteAddressFragment_ViewBinder implements ViewBinder<CreateSiteAddressFragment> {
  @Override  public Unbinder bind(Finder finder, CreateSiteAddressFragment target, Object source) {
    // Each bind returns a fresh binding whose unbind clears what it set.
    return new CreateSiteAddressFragment_ViewBinding<>(target, finder, source);
  }
}
