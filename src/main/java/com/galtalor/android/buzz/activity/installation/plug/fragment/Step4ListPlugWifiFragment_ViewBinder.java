/*
 * Creates a Step4ListPlugWifiFragment_ViewBinding for the target fragment and source when
 * ButterKnife binds it, returning it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step4ListPlugWifiFragment_ViewBinder implements ViewBinder<Step4ListPlugWifiFragment> {
  @Override
  public Unbinder bind(Finder finder, Step4ListPlugWifiFragment target, Object source) {
    return new Step4ListPlugWifiFragment_ViewBinding<>(target, finder, source);
  }
}
