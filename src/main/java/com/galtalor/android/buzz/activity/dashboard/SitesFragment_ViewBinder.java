/*
 * Builds the SitesFragment ViewBinding from the given source and returns it as the Unbinder that
 * later releases it.
 */
package com.galtalor.android.buzz.activity.dashboard;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SitesFragment_ViewBinder implements ViewBinder<SitesFragment> {
  @Override
  public Unbinder bind(Finder finder, SitesFragment target, Object source) {
    return new SitesFragment_ViewBinding<>(target, finder, source);
  }
}
