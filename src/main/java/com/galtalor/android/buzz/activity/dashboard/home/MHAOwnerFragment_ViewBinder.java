/*
 * Creates the MHAOwnerFragment binding for a source. The returned Unbinder is what later releases
 * the bound views.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MHAOwnerFragment_ViewBinder implements ViewBinder<MHAOwnerFragment> {
  @Override
  public Unbinder bind(Finder finder, MHAOwnerFragment target, Object source) {
    return new MHAOwnerFragment_ViewBinding<>(target, finder, source);
  }
}
