/*
 * Binds the setup fragment's map view field and routes taps on the save button to saveGeofence
 * through a debouncing listener, so quick repeat taps trigger one save. unbind may run once: it
 * clears the field and removes the listener.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.geofencing;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.google.android.gms.maps.MapView;
import com.galtalor.android.buzz.R;

public class GeofencingSetupGeofenceFragment_ViewBinding<T extends GeofencingSetupGeofenceFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the button's listener.
   */
  private View setupButtonView;

  public GeofencingSetupGeofenceFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mapView = finder.findRequiredViewAsType(source, R.id.geofence_map, "field 'mapView'", MapView.class);
    view = finder.findRequiredView(source, R.id.geofencing_setup_btn, "method 'saveGeofence'");
    setupButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveGeofence();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mapView = null;

    setupButtonView.setOnClickListener(null);
    setupButtonView = null;

    this.target = null;
  }
}
