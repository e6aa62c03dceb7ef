/*
 * Binds the views of Step8SuccessFragment by creating a Step8SuccessFragment_ViewBinding for the
 * target, finder and source, returned as its Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step8SuccessFragment_ViewBinder
    implements ViewBinder<Step8SuccessFragment> {
  @Override
  public Unbinder bind(Finder finder, Step8SuccessFragment target, Object source) {
    return new Step8SuccessFragment_ViewBinding<>(target, finder, source);  }
}
