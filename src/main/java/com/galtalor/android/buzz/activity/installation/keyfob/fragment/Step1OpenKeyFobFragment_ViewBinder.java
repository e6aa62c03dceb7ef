/*
 * Gives ButterKnife the binder for Step1OpenKeyFobFragment. bind wraps the target, finder and
 * source in a Step1OpenKeyFobFragment_ViewBinding, which is returned as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.keyfob.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step1OpenKeyFobFragment_ViewBinder implements ViewBinder<Step1OpenKeyFobFragment> {
  @Override
  public Unbinder bind(Finder finder, Step1OpenKeyFobFragment target, Object source) {
    return new Step1OpenKeyFobFragment_ViewBinding<>(target, finder, source);
  }
}
