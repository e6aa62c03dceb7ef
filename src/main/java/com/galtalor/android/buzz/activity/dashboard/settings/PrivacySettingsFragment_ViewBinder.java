/*
 * Creates the PrivacySettingsFragment_ViewBinding that fills the fragment's privacy text,
 * container and switch fields and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PrivacySettingsFragment_ViewBinder implements ViewBinder<PrivacySettingsFragment> {
  @Override public Unbinder bind(Finder finder, PrivacySettingsFragment target, Object source) {
    return new PrivacySettingsFragment_ViewBinding<>(target, finder, source);
  }
}
