/*
 * Lets ButterKnife bind a StepWifi3PasswordFragment by creating its ViewBinding, which is returned
 * as the Unbinder that later releases the views.
 */
package com.galtalor.android.buzz.activity.installation.wifi;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StepWifi3PasswordFragment_ViewBinder implements ViewBinder<StepWifi3PasswordFragment> {
  @Override
  public Unbinder bind(Finder finder, StepWifi3PasswordFragment target, Object source) {
    return new StepWifi3PasswordFragment_ViewBinding<>(target, finder, source);
  }
}
