/*
 * Creates the KidsSettingsFragment_ViewBinding that fills the fragment's notification switch field
 * and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class KidsSettingsFragment_ViewBinder implements ViewBinder<KidsSettingsFragment> {
  @Override public Unbinder bind(Finder finder, KidsSettingsFragment target, Object source) {
    return new KidsSettingsFragment_ViewBinding<>(target, finder, source);
  }
}
