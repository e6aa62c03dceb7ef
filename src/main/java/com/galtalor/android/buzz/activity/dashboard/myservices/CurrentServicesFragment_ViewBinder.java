/*
 * Connects ButterKnife's binder lookup to CurrentServicesFragment by returning a
 * CurrentServicesFragment_ViewBinding built from the given target, finder and source.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CurrentServicesFragment_ViewBinder implements ViewBinder<CurrentServicesFragment> {
  @Override
  public Unbinder bind(Finder finder, CurrentServicesFragment target, Object source) {
    return new CurrentServicesFragment_ViewBinding<>(target, finder, source);
  }
}
