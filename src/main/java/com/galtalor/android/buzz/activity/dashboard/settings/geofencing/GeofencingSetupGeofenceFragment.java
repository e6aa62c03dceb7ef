/*
 * Lets the user pick the centre of a site's geofence on a map, then saves it to the server and
 * registers it on the device. setTmpGeofence must supply the Geofence before the map becomes
 * ready, since onMapReady and saveGeofence both read it. onMapReady chooses a starting position
 * and moves the camera there. Every camera move then overwrites location through onCameraChange,
 * so the point at the map centre is what saveGeofence stores. Saving updates the server first,
 * then registers the geofence locally, and only then leaves the screen.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.geofencing;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.Geofence;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class GeofencingSetupGeofenceFragment extends GaltalorFragment implements GoogleMap.OnCameraChangeListener, OnMapReadyCallback {

  /**
   * Current map centre. It stays null until a starting position is found or the camera moves, and
   * saveGeofence does nothing while it is null.
   */
  private LatLng location = null;
  private Geofence geofence;



  @BindView(R.id.geofence_map) MapView mapView;

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_settings_setup_geofencing, container, false);
    ButterKnife.bind(this, view);

    ToolbarHelper.startNewToolbar(getActivity());
    ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
    ToolbarHelper.setToolbarTitle(getActivity(), getResources().getString(R.string.geo_msc_map1));
    ToolbarHelper.endNewToolbar(getActivity());


    // The MapView needs its onCreate with the saved state before getMapAsync, which later calls
    // onMapReady on this fragment.
    mapView.onCreate(savedInstanceState);
    mapView.getMapAsync(this);

    return view;
  }

  @OnClick(R.id.geofencing_setup_btn)
  public void saveGeofence() {
    // A save press before any position is known is ignored without feedback.
    if (location == null) {
      return;
    }
    DialogHelper.displayProgressDialog(getActivity());

    geofence.longitude = location.longitude;
    geofence.latitude = location.latitude;
    // The radius is always set to 450, whatever value the geofence carried in.
    geofence.radius = 450;

    Log.e("GeolocSetupHomeFr", "saving " + geofence);

    ApplicationBuzz.getApiClient().changeSiteGeofence(CurrentSession.getCurrentSite().site_id,
        CurrentSession.getSessionUser().user_id,
        this.geofence,
        new ApiCallback(this) {
          @Override
          public void onSuccessSafe(final Object result) {
            onGeofenceSaved((JSONObject)result);
          }

          private void onGeofenceSaved(final JSONObject content) {
              // Runs only after the server accepted the change. It registers the geofence locally
              // using the geofence's trigger flags, the session's site and user, and the chosen
              // location.
              GeofencingHelper.addSiteGeofence(GeofencingSetupGeofenceFragment.this.getActivity(), geofence.trigger_enter, geofence.trigger_exit, CurrentSession.getCurrentSite().site_id, CurrentSession.getSessionUser().user_id, location, new ResultCallback() {
            @Override
            public void onResult(@NonNull Result result) {
              onGeofenceResult((Status) result);
            }

              private void onGeofenceResult(@NonNull final Status status) {
                  // The result can arrive after the user has left the screen, so the dialog and
                  // navigation are touched only while the fragment is still attached.
                  if (GeofencingSetupGeofenceFragment.this.getActivity() != null && GeofencingSetupGeofenceFragment.this.isAdded()) {
                      DialogHelper.dismissProgressDialog();

                      if (status.isSuccess()) {
                          GeofencingSetupGeofenceFragment.this.getGaltalorActivity().onBackPressedSafe();
                      } else {
                          SnackbarHelper.displayError(R.string.unknown_error, null, GeofencingSetupGeofenceFragment.this.getActivity());
                      }
                  }
              }
          });

          }

          @Override
          public void onFailureSafe(int statusCode, String errorBody, JSONObject cttent) {
            DialogHelper.dismissProgressDialog();
            GeofencingSetupGeofenceFragment.this.handleServerFailure(statusCode, errorBody, cttent);
          }
        });
  }


  private GoogleMap map;
  @Override
  public void onMapReady(final GoogleMap googleMap) {
    this.map = googleMap;
    // Registered before any moveCamera below, so even the initial camera move sets location.
    this.map.setOnCameraChangeListener(this);
    googleMap.getUiSettings().setRotateGesturesEnabled(false);

    // Without location permission the screen closes instead of showing the map.
    if(!GeofencingHelper.hasUserGrantedPermissions(getActivity())) {
      getGaltalorActivity().onBackPressedSafe();
      return;
    }

    try {
      googleMap.setMyLocationEnabled(true);
    } catch(SecurityException ex) {
      getGaltalorActivity().onBackPressedSafe();
      return;
    }

    // Stored coordinates are the first choice unless both are zero; (0, 0) counts as no saved
    // geofence.
    if(geofence.latitude!=0 || geofence.longitude!=0) {
      location = new LatLng(this.geofence.latitude, this.geofence.longitude);
    }

    if(location == null) {
      // Second choice: geocode the site's address fields.
      location = GeofencingHelper.getLocationFromAddress(getActivity(), CurrentSession.getCurrentSite().address1, CurrentSession.getCurrentSite().address2, CurrentSession.getCurrentSite().zip_code, CurrentSession.getCurrentSite().city, CurrentSession.getCurrentSite().country);
    }

    Log.e("GeolocSetupHomeFr", "map ready for address " +  location);

    if(location == null) {
      // Fall back to the device's last known location
      new AsyncTask<Void, Void, Void>() {
        GoogleApiClient apiClient;

        @Override
        protected Void doInBackground(Void... params) {
          // Third choice: connect to location services off the main thread, waiting up to 30
          // seconds, then read the last fix on the main thread. This finishes later, so the check
          // below still sees null and the camera is moved in onPostExecute instead.
          apiClient = new GoogleApiClient.Builder(ApplicationBuzz.getContext())
              .addApi(LocationServices.API)
              .build();
          apiClient.blockingConnect(30, TimeUnit.SECONDS);
          return null;
        }

        @Override
        protected void onPostExecute(Void result) {
          super.onPostExecute(result);

          // Does nothing if the fragment was detached while the connection was pending.
          if (getActivity() != null) {
            Location lastLocation = null;
            if (GeofencingHelper.hasUserGrantedPermissions(getActivity())) {
              try {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(this.apiClient);
              } catch (SecurityException exc) {
                Log.e("GeolocSetupHomeFr", "Can't access user location " + exc);
              }
            }

            if (lastLocation != null) {
              location = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
              googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
            }
          }
        }
      }.execute();
    }

    // Centres the chosen position at zoom 15; this also fires onCameraChange, which resets
    // location to the camera target.
    if(location !=null) {
      googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
    }
  }

  @Override
  public void onResumeSafe() {
    mapView.onResume();
  }

  @Override public void onPause() {
    super.onPause();
    if (mapView != null) {
      mapView.onPause();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    mapView.onDestroy();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mapView.onSaveInstanceState(outState);
  }

  @Override
  public void onCameraChange(CameraPosition cameraPosition) {
    Log.e("GeolocSetupHomeFr", "camera change " + cameraPosition.target);

    // Any pan or zoom replaces location, so the saved point is the centre shown when the save
    // button is pressed.
    location = cameraPosition.target;
  }


  public void setTmpGeofence(Geofence tmpGeofence) {
    this.geofence = tmpGeofence;
  }


}
