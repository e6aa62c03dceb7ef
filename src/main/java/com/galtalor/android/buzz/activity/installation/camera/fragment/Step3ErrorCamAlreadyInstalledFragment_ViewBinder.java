/*
 * Connects ButterKnife to Step3ErrorCamAlreadyInstalledFragment: bind wraps the target, finder and
 * source in a Step3ErrorCamAlreadyInstalledFragment_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step3ErrorCamAlreadyInstalledFragment_ViewBinder implements ViewBinder<Step3ErrorCamAlreadyInstalledFragment> {
  @Override
  public Unbinder bind(Finder finder, Step3ErrorCamAlreadyInstalledFragment target, Object source) {
    return new Step3ErrorCamAlreadyInstalledFragment_ViewBinding<>(target, finder, source);
  }
}
