/*
 * Gives the binding lookup a way to bind the address fragment: bind creates the object that fills
 * its view fields and click handlers and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AxaAddressFragment_ViewBinder implements ViewBinder<AxaAddressFragment> {
  @Override
  public Unbinder bind(Finder finder, AxaAddressFragment target, Object source) {
    return new AxaAddressFragment_ViewBinding<>(target, finder, source);
  }
}
