/*
 * Butter Knife binder for NestSettingsFragment. It wraps the given source in a new ViewBinding and
 * returns that as the fragment's Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NestSettingsFragment_ViewBinder implements ViewBinder<NestSettingsFragment> {
  @Override
  public Unbinder bind(Finder finder, NestSettingsFragment target, Object source) {
    return new NestSettingsFragment_ViewBinding<>(target, finder, source);
  }
}
