/*
 * Creates the view binding for a GeofencingSetupGeofenceFragment and returns it as the Unbinder
 * that later undoes it.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.geofencing;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GeofencingSetupGeofenceFragment_ViewBinder implements ViewBinder<GeofencingSetupGeofenceFragment> {
  @Override
  public Unbinder bind(Finder finder, GeofencingSetupGeofenceFragment target, Object source) {
    return new GeofencingSetupGeofenceFragment_ViewBinding<>(target, finder, source);
  }
}
