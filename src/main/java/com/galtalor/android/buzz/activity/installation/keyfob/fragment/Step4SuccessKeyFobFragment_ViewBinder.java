/*
 * Gives ButterKnife the binder for Step4SuccessKeyFobFragment. bind returns a new
 * Step4SuccessKeyFobFragment_ViewBinding over the target, finder and source, used as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.keyfob.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step4SuccessKeyFobFragment_ViewBinder implements ViewBinder<Step4SuccessKeyFobFragment> {
  @Override
  public Unbinder bind(Finder finder, Step4SuccessKeyFobFragment target, Object source) {
    return new Step4SuccessKeyFobFragment_ViewBinding<>(target, finder, source);
  }
}
