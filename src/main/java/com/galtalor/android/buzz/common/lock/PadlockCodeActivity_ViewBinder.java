/*
 * Creates the PadlockCodeActivity_ViewBinding for a target; no Resources or Theme are passed
 * because this screen binds no colours.
 */
package com.galtalor.android.buzz.common.lock;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PadlockCodeActivity_ViewBinder implements ViewBinder<PadlockCodeActivity> {
  @Override
  public Unbinder bind(Finder finder, PadlockCodeActivity target, Object source) {
    return new PadlockCodeActivity_ViewBinding<>(target, finder, source);
  }
}
