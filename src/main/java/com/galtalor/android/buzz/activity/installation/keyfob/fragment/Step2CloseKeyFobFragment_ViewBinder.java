/*
 * Gives ButterKnife the binder for Step2CloseKeyFobFragment. bind returns a new
 * Step2CloseKeyFobFragment_ViewBinding for the target, finder and source as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.keyfob.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step2CloseKeyFobFragment_ViewBinder implements ViewBinder<Step2CloseKeyFobFragment> {
  @Override
  public Unbinder bind(Finder finder, Step2CloseKeyFobFragment target, Object source) {
    return new Step2CloseKeyFobFragment_ViewBinding<>(target, finder, source);
  }
}
