/*
 * Butter Knife binder for ActivateFragment. It wraps the given source in a new ViewBinding and
 * returns that as the fragment's Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivateFragment_ViewBinder implements ViewBinder<ActivateFragment> {
  @Override
  public Unbinder bind(Finder finder, ActivateFragment target, Object source) {
    return new ActivateFragment_ViewBinding<>(target, finder, source);
  }
}
