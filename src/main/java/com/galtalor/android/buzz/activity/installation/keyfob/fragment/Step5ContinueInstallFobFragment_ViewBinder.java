/*
 * Gives ButterKnife the binder for Step5ContinueInstallFobFragment. bind returns a new
 * Step5ContinueInstallFobFragment_ViewBinding over the target, finder and source as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.keyfob.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step5ContinueInstallFobFragment_ViewBinder implements ViewBinder<Step5ContinueInstallFobFragment> {
  @Override
  public Unbinder bind(Finder finder, Step5ContinueInstallFobFragment target, Object source) {
    return new Step5ContinueInstallFobFragment_ViewBinding<>(target, finder, source);
  }
}
