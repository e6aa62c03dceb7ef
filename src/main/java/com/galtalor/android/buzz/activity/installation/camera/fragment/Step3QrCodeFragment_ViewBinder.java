/*
 * Connects ButterKnife to Step3QrCodeFragment: bind wraps the target, finder and source in a
 * Step3QrCodeFragment_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step3QrCodeFragment_ViewBinder implements ViewBinder<Step3QrCodeFragment> {
  @Override
  public Unbinder bind(Finder finder, Step3QrCodeFragment target, Object source) {
    return new Step3QrCodeFragment_ViewBinding<>(target, finder, source);
  }
}
