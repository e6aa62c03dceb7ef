/*
 * Hands CreateSiteNameFragment's view fields and next-button click to a new
 * CreateSiteNameFragment_ViewBinding, which is returned as its Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.site;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateSiteNameFragment_ViewBinder
    implements ViewBinder<CreateSiteNameFragment> {
  @Override
  public Unbinder bind(Finder finder, CreateSiteNameFragment target, Object source) {
    return new CreateSiteNameFragment_ViewBinding<>(target, finder, source);
  }
}
