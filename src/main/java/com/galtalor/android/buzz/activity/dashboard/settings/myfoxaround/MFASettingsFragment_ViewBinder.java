/*
 * ButterKnife entry point for MFASettingsFragment: bind builds a MFASettingsFragment_ViewBinding
 * and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.myfoxaround;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MFASettingsFragment_ViewBinder implements ViewBinder<MFASettingsFragment> {
  @Override public Unbinder bind(Finder finder, MFASettingsFragment target, Object source) {
    return new MFASettingsFragment_ViewBinding<>(target, finder, source);
  }
}
