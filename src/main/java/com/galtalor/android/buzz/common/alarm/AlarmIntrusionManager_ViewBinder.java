/*
 * Connects ButterKnife's binder lookup to AlarmIntrusionManager_ViewBinding, producing a fresh
 * binding for the manager and source on each bind call.
 */
package com.galtalor.android.buzz.common.alarm;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlarmIntrusionManager_ViewBinder implements ViewBinder<AlarmIntrusionManager> {
  @Override
  public Unbinder bind(Finder finder, AlarmIntrusionManager target, Object source) {
    return new AlarmIntrusionManager_ViewBinding<>(target, finder, source);
  }
}
