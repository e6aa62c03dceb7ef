/*
 * Butter Knife entry point for NoSiteFragment: bind returns a NoSiteFragment_ViewBinding that
 * binds the fragment's views from the source.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NoSiteFragment_ViewBinder implements ViewBinder<NoSiteFragment> {
  @Override
  public Unbinder bind(Finder finder, NoSiteFragment target, Object source) {
    return new NoSiteFragment_ViewBinding<>(target, finder, source);
  }
}
