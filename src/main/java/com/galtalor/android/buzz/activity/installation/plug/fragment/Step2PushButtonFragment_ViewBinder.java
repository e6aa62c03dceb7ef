/*
 * Creates a Step2PushButtonFragment_ViewBinding for the target fragment and source when
 * ButterKnife binds it, returning it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step2PushButtonFragment_ViewBinder implements ViewBinder<Step2PushButtonFragment> {
  @Override
  public Unbinder bind(Finder finder, Step2PushButtonFragment target, Object source) {
    return new Step2PushButtonFragment_ViewBinding<>(target, finder, source);
  }
}
