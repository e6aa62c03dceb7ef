/*
 * Gives ButterKnife a factory for TroubleshootingFragment, creating a
 * TroubleshootingFragment_ViewBinding for each bind call.
 */
package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TroubleshootingFragment_ViewBinder implements ViewBinder<TroubleshootingFragment> {
  @Override public Unbinder bind(Finder finder, TroubleshootingFragment target, Object source) {
    return new TroubleshootingFragment_ViewBinding<>(target, finder, source);
  }
}
