/*
 * Creates the SotelSetupActivity_ViewBinding that fills the activity's @BindView header fields
 * from the given source and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SotelSetupActivity_ViewBinder implements ViewBinder<SotelSetupActivity> {
  @Override public Unbinder bind(Finder finder, SotelSetupActivity target, Object source) {
    return new SotelSetupActivity_ViewBinding<>(target, finder, source);
  }
}
