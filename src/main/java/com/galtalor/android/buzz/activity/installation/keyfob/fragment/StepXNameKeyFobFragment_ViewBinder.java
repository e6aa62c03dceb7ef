/*
 * Gives ButterKnife the binder for StepXNameKeyFobFragment: each bind call builds a
 * StepXNameKeyFobFragment_ViewBinding from the target, finder and source and returns it as the
 * Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.keyfob.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StepXNameKeyFobFragment_ViewBinder implements ViewBinder<StepXNameKeyFobFragment> {
  @Override
  public Unbinder bind(Finder finder, StepXNameKeyFobFragment target, Object source) {
    return new StepXNameKeyFobFragment_ViewBinding<>(target, finder, source);
  }
}
