/*
 * Binder for a SotelContactEditFragment target: bind returns the binding that sets up the
 * fragment's annotated views and clicks.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SotelContactEditFragment_ViewBinder implements ViewBinder<SotelContactEditFragment> {
  @Override public Unbinder bind(Finder finder, SotelContactEditFragment target, Object source) {
    return new SotelContactEditFragment_ViewBinding<>(target, finder, source);
  }
}
