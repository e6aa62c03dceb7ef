/*
 * Creates the SotelSetupSuccessFragment_ViewBinding that wires the fragment's done button, and
 * returns it as the Unbinder that later removes that listener.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SotelSetupSuccessFragment_ViewBinder implements ViewBinder<SotelSetupSuccessFragment> {
  @Override public Unbinder bind(Finder finder, SotelSetupSuccessFragment target, Object source) {
    return new SotelSetupSuccessFragment_ViewBinding<>(target, finder, source);
  }
}
