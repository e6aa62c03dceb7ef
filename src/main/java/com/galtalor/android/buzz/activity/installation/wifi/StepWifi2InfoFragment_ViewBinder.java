/*
 * Butter Knife binder: it creates a StepWifi2InfoFragment_ViewBinding for the target and source,
 * and the returned Unbinder undoes those bindings.
 */
package com.galtalor.android.buzz.activity.installation.wifi;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class StepWifi2InfoFragment_ViewBinder implements ViewBinder<StepWifi2InfoFragment> {
  @Override
  public Unbinder bind(Finder finder, StepWifi2InfoFragment target, Object source) {
    return new StepWifi2InfoFragment_ViewBinding<>(target, finder, source);
  }
}
