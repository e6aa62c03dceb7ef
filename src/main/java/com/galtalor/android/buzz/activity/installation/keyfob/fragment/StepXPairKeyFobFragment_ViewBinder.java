/*
 * Gives ButterKnife the binder for StepXPairKeyFobFragment: each bind call builds a
 * StepXPairKeyFobFragment_ViewBinding from the target, finder and source and returns it as the
 * Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.keyfob.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StepXPairKeyFobFragment_ViewBinder implements ViewBinder<StepXPairKeyFobFragment> {
  @Override
  public Unbinder bind(Finder finder, StepXPairKeyFobFragment target, Object source) {
    return new StepXPairKeyFobFragment_ViewBinding<>(target, finder, source);
  }
}
