/*
 * Creates the binding that fills AlexaSettingsFragment's container and click rows from the given
 * source, and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.alexa;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlexaSettingsFragment_ViewBinder implements ViewBinder<AlexaSettingsFragment> {
  @Override
  public Unbinder bind(Finder finder, AlexaSettingsFragment target, Object source) {
    return new AlexaSettingsFragment_ViewBinding<>(target, finder, source);
  }
}
