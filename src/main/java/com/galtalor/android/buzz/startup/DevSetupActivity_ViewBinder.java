/*
 * Creates a DevSetupActivity_ViewBinding for the target, which binds its views and click handlers
 * at once, and returns it as the Unbinder that undoes them.
 */
package com.galtalor.android.buzz.startup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DevSetupActivity_ViewBinder implements ViewBinder<DevSetupActivity> {
  @Override
  public Unbinder bind(Finder finder, final DevSetupActivity target, Object source) {
    return new DevSetupActivity_ViewBinding<>(target, finder, source);
  }
}
