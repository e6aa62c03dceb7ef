/*
 * Creates the binding that fills AlexaCodeFragment's views and reset button from the given source,
 * and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.alexa;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlexaCodeFragment_ViewBinder implements ViewBinder<AlexaCodeFragment> {
  @Override
  public Unbinder bind(Finder finder, AlexaCodeFragment target, Object source) {
    return new AlexaCodeFragment_ViewBinding<>(target, finder, source);
  }
}
