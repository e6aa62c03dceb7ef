/*
 * Binds a GeofencingSettingsHomeFragment by passing the target, finder and source to a new
 * GeofencingSettingsHomeFragment_ViewBinding, which is returned as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.geofencing;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class GeofencingSettingsHomeFragment_ViewBinder implements ViewBinder<GeofencingSettingsHomeFragment> {
  @Override public Unbinder bind(Finder finder, GeofencingSettingsHomeFragment target, Object source) {
    return new GeofencingSettingsHomeFragment_ViewBinding<>(target, finder, source);
  }
}
