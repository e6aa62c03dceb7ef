package com.galtalor.android.buzz.activity.installation.wifi;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class StepWifi1ListWifiFragment_ViewBinder implements ViewBinder<StepWifi1ListWifiFragment> {
  /**
   * Gives binding of StepWifi1ListWifiFragment's views to its binding class. The returned Unbinder
   * releases them.
   */
  @Override
  public Unbinder bind(Finder finder, StepWifi1ListWifiFragment target, Object source) {
    return new StepWifi1ListWifiFragment_ViewBinding<>(target, finder, source);
  }
}
