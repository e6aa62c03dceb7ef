/*
 * Binds a GeofencingKeyfobInfoDialog by returning a new GeofencingKeyfobInfoDialog_ViewBinding
 * built from the dialog, the view finder and the source object.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.geofencing;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GeofencingKeyfobInfoDialog_ViewBinder implements ViewBinder<GeofencingKeyfobInfoDialog> {
  @Override
  public Unbinder bind(Finder finder, GeofencingKeyfobInfoDialog target, Object source) {
    return new GeofencingKeyfobInfoDialog_ViewBinding<>(target, finder, source);
  }
}
