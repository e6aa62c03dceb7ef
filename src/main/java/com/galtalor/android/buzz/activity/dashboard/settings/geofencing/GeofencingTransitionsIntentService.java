/*
 * Receives geofence transition intents from location services and reports qualifying ones to the
 * server. Each triggering geofence's request id is split into a site id and a user id. The new in
 * or out state is stored per site, and the event goes further only when that state changed, so a
 * repeated event of the same kind sends nothing. The service then measures the distance from the
 * trigger location to the stored site centre and hands raw and adjusted values to
 * sendGeofenceCheck. That method refreshes the token synchronously before calling the check
 * endpoint.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.geofencing;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.maps.model.LatLng;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.common.helper.NotificationHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;

import org.json.JSONObject;

public class GeofencingTransitionsIntentService extends IntentService {
  protected static final String TAG = "GeolocTransitionsIS";
  private Location lastLocation = null;

  /**
   * This constructor is required, and calls the super IntentService(String)
   * constructor with the name for a worker thread.
   */
  public GeofencingTransitionsIntentService() {
    // Use the TAG to name the worker thread.
    super(TAG);
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  /**
   * Handles incoming geofencing intents.
   * @param intent sent by Location Services
   */
  @Override
  protected void onHandleIntent(Intent intent) {
    GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

    // Test that there is no error.
    if (geofencingEvent.hasError()) {
      String errorMessage = GeofencingHelper.getGeofenceErrorString(geofencingEvent.getErrorCode());
      Log.e(TAG, errorMessage);
    } else {
      // Get the transition type.
      int geofenceTransition = geofencingEvent.getGeofenceTransition();

      // Every transition other than exit is treated as entering, which covers the dwell case
      // accepted below.
      boolean isExit = (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT);

      // The separator differs by direction. A request id built with the other separator does not
      // split into two parts and is skipped.
      String sep = (isExit) ? "/##/" : "#//#";
      String newGeofenceState = isExit ? "geo_out" : "geo_in";

      // Test that the reported transition was of interest.
      if (geofenceTransition != Geofence.GEOFENCE_TRANSITION_DWELL && geofenceTransition != Geofence.GEOFENCE_TRANSITION_EXIT) {
        Log.e(TAG, "Cannot handle invalid geofence transition type");
      } else {
        // An exception anywhere inside ends the loop, so geofences after the failing one in the
        // same event are not processed.
        try {
        for (Geofence geofence : geofencingEvent.getTriggeringGeofences()) {
          String requestId = geofence.getRequestId();


          // Geofences are skipped when the event has no trigger location or the id is empty, since
          // both are needed below.
          if(geofencingEvent.getTriggeringLocation() ==null || TextUtils.isEmpty(requestId)) {
            continue;
          }

          // Request id is "<siteId><separator><userId>"
          final String [] splittedRequestId = requestId.split(sep);

          if(splittedRequestId.length == 2) {

            final String siteId = splittedRequestId[0];
            final String userId = splittedRequestId[1];

            // True when the stored state for this site differs from the new one. The new state is
            // saved either way, so only the first of consecutive same-direction events reaches the
            // server.
            boolean underPolling = !newGeofenceState.equals(GeofencingHelper.getGeofenceState(this, siteId));
            Log.e(TAG, "STATE:"+GeofencingHelper.getGeofenceState(this, siteId));
            Log.e(TAG, "["+(underPolling?"":"NOT ")+"HANDLED]Geofence triggered for siteId / userId : "+siteId+" / "+userId);


            GeofencingHelper.storeGeofenceState(this, newGeofenceState, siteId);
            Log.e(TAG, "STATE:"+GeofencingHelper.getGeofenceState(this, siteId));

            if(underPolling) {
              // distanceBetween writes the distance in metres into the first element of this
              // array.
              float [] result = new float[1];
              LatLng geoloc = GeofencingHelper.getSiteGeofenceLocation(this, siteId);

              Location.distanceBetween(geofencingEvent.getTriggeringLocation().getLatitude(),
                  geofencingEvent.getTriggeringLocation().getLongitude(),
                  geoloc.latitude,
                  geoloc.longitude,
                  result);

              Log.e(TAG, "[accuracy] Distance between geofence event and geofence center: " + result[0]);

              // Distance minus fixed margins and the location accuracy
              float processedDistance = result[0] - 75.0F - geofencingEvent.getTriggeringLocation().getAccuracy() - 750.0F;
              Log.e(TAG, "[accuracy] Processed value: " + processedDistance);

              float referenceLatitude = (float)geoloc.latitude;
              float referenceLongitude = (float)geoloc.longitude;

              // The exit reference is 750 m and the enter reference 450 m, the same radius the
              // setup screen saves.
              float referenceRadius = isExit ? 750.0F : 450.0F;


              // Coordinates are narrowed to float, and result[0] is sent as the raw distance
              // alongside the adjusted one.
              sendGeofenceCheck(siteId, userId, geofence, processedDistance, isExit,
                  (float)geofencingEvent.getTriggeringLocation().getLatitude(), (float)geofencingEvent.getTriggeringLocation().getLongitude(), geofencingEvent.getTriggeringLocation().getAccuracy(),
                  referenceLatitude, referenceLongitude, referenceRadius, result[0]);
            }

          }
        }
        } catch(Exception exc) {
          Log.e(TAG, "Exception unhandled " + exc.toString());
        }
      }
    }
  }

  private void sendGeofenceCheck(final String siteId, final String userId, final Geofence geofence, final float distance, final boolean isExit,
                                 final float triggerLatitude, final float triggerLongitude, final float triggerAccuracy,
                                 final float referenceLatitude, final float referenceLongitude, final float referenceRadius, final float referenceDistance) {
    final String androidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

    Log.e(TAG, "GEOFENCE SERVER CALL " + isExit + " " + GeofencingHelper.getSiteExitTrigger(this, siteId) + " // "+ GeofencingHelper.getSiteEnterTrigger(this, siteId));


    // The check call is made only after a successful synchronous token refresh; if the refresh
    // fails it is never attempted.
    ApplicationBuzz.getApiClient().refreshTokenSynchronously(new ApiCallback() {
      @Override
      public void onFinish() {

      }

      @Override
      public void onFailure(int statusCode, String errorBody, JSONObject content) {
        Log.e(GeofencingTransitionsIntentService.TAG, "Failed to synchronously refresh Token " + statusCode + " " + errorBody);
        // The error notification is shown only if the user enabled the automatic trigger for this
        // direction on this site.
        if((isExit && GeofencingHelper.getSiteExitTrigger(GeofencingTransitionsIntentService.this, siteId)) ||
            (!isExit && GeofencingHelper.getSiteEnterTrigger(GeofencingTransitionsIntentService.this, siteId))) {

          NotificationHelper.newErrorNotification(GeofencingTransitionsIntentService.this);
        }
      }

      @Override
      public void onSuccess(Object content) {
        onTokenRefreshed((JSONObject)content);
      }

      private void onTokenRefreshed(final JSONObject content) {
        Log.e(GeofencingTransitionsIntentService.TAG, "synchronously refreshed Token");

        // !isExit is passed, so this flag is true for dwell events and false for exits.
        ApplicationBuzz.getApiClient().geofenceCheck(siteId, userId, !isExit,
            distance, triggerLatitude, triggerLongitude, triggerAccuracy,
            referenceLatitude, referenceLongitude, referenceRadius, referenceDistance,
            androidId, new ApiCallback() {
              @Override
              public void onFinish() {

              }

              @Override
              public void onFailure(int statusCode, String errorBody, JSONObject content) {
                Log.e(GeofencingTransitionsIntentService.TAG, "Failed to synchronously check " + (isExit?"out ":"in ") + statusCode + " " + errorBody);
                // Same notification rule as for a failed token refresh.
                if((isExit && GeofencingHelper.getSiteExitTrigger(GeofencingTransitionsIntentService.this, siteId)) ||
                    (!isExit && GeofencingHelper.getSiteEnterTrigger(GeofencingTransitionsIntentService.this, siteId))) {

                  NotificationHelper.newErrorNotification(GeofencingTransitionsIntentService.this);
                }
              }

              @Override
              public void onSuccess(Object content) {
                onGeofenceChecked((JSONObject)content);
              }

              private void onGeofenceChecked(final JSONObject content) {

                // A successful check is only logged; no state changes here.
                Log.e(GeofencingTransitionsIntentService.TAG, "synchronously checked " + (isExit?"out":"in"));
              }
            });
      }
    });
  }
}
