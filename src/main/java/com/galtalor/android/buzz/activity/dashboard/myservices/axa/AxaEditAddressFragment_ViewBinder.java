/*
 * Supplies the binder that wraps the address fragment and its source in a binding object whose
 * constructor looks up the form views.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AxaEditAddressFragment_ViewBinder implements ViewBinder<AxaEditAddressFragment> {
  @Override
  public Unbinder bind(Finder finder, AxaEditAddressFragment target, Object source) {
    return new AxaEditAddressFragment_ViewBinding<>(target, finder, source);
  }
}
