/*
 * Keeps site geofences in a SharedPreferences file and registers them with the Google Play
 * services geofencing API, which sends transitions to GeofencingTransitionsIntentService through
 * one cached PendingIntent. Each site is stored as a seven-string record under its site id, inside
 * a Gson-serialized map held under the "CURRENT_GEOFENCES" key. The public add and delete methods
 * change that map first. They then call a private AsyncTask method that connects a GoogleApiClient
 * off the main thread and makes the platform call from onPostExecute. Registration rebuilds the
 * whole request from storage, turning each record into an enter (dwell) geofence and an exit
 * geofence. The same file also holds a per-site state string, and there are helpers for geocoding
 * an address and checking location permission.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.geofencing;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.galtalor.android.buzz.core.dao.Geofence;
import com.galtalor.android.buzz.core.dao.Site;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class GeofencingHelper {

    /**
     * Radius of the dwell circle used for enter geofences; enter records store it as their radius.
     */
    public static final int GEOFENCE_ENTER_RADIUS_IN_METERS = 450;
    /**
     * Radius of the exit circle. It is larger than the enter radius, so a device must get within
     * 450 m to dwell but go past 750 m to trigger an exit.
     */
    public static final int GEOFENCE_EXIT_RADIUS_IN_METERS = 750;
    /**
     * Separators join the site id and user id into platform request ids; the two differ so a
     * site's enter and exit ids never collide.
     */
    public static final String GEOFENCE_ENTER_ID_SEPARATOR_PATTERN = "#//#";
    public static final String GEOFENCE_EXIT_ID_SEPARATOR_PATTERN = "/##/";

    public static final String GEOFENCE_STATE_INSIDE = "geo_in";
    public static final String GEOFENCE_STATE_OUTSIDE = "geo_out";


    /**
     * Below API level 23 location permission is granted at install, so this returns true;
     * otherwise only fine location is checked.
     */
    public static boolean hasUserGrantedPermissions(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static LatLng getLocationFromAddress(Context context, String addrNumber, String addrName, String zip, String city, String country) {

        // The street name is not among the required parts; when any required part is empty, or
        // context is null, no lookup is made and null is returned.
        if (context != null && !TextUtils.isEmpty(addrNumber) && !TextUtils.isEmpty(zip) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(country)) {

            Geocoder coder = new Geocoder(context);
            List<Address> address;
            LatLng p1 = null;

            try {
                // May throw an IOException
                String addressToTranslate = addrNumber + " " + addrName + " " + zip + " " + city + " " + new Locale("", country).getDisplayCountry();
                Log.e("GeofencingHelper", addressToTranslate);
                // The country code has been turned into its display name in the default locale
                // (for example "FR" gives "France" for an English locale); with maxResults 1 the
                // loop below keeps at most one match.
                address = coder.getFromLocationName(addressToTranslate, 1);

                // When there is no match the list is empty, p1 stays null and null is returned.
                for (Address location : address) {
                    p1 = new LatLng(location.getLatitude(), location.getLongitude());
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                // An I/O failure in the geocoder, such as no network, returns null just like a
                // missing match.
                return null;
            }
            return p1;
        }
        return null;

    }

    public static void restoreGeofencesFromServer(Context context, List<Site> sites, String userId) {
        // Replaces all local and registered geofences with those of the given sites; a null list
        // leaves everything as it is.
        if (sites != null) {
            // Local storage is cleared synchronously inside deleteAllGeofences, so records stored
            // by the loop below are not wiped; only the platform removal runs later on its own
            // task.
            deleteAllGeofences(context, new ResultCallback() {
                @Override
                public void onResult(@NonNull Result result) {
                    logStatus((Status) result);
                }

                public void logStatus(@NonNull Status status) {
                    if (status.isSuccess()) {
                        Log.e("GeofencingHelper", "all existing geofences deleted");
                    } else {
                        Log.e("GeofencingHelper", "error while deleting all existing geofences " + status.toString());
                    }
                }
            });

            for (final Site site : sites) {
                // Sites with no geofence, or whose geofence reports that it should not be
                // registered, are skipped.
                if (site.geofence != null && site.geofence.shouldBeRegistered()) {
                    Log.e("GeolocTransitionsIS", "geofence to save " + site.geofence);
                    // Each call stores one site and starts its own registration, which reads
                    // storage when it runs and so sends every record stored by then.
                    addSiteGeofence(context, site.geofence.trigger_enter, site.geofence.trigger_exit, site.site_id, userId, new LatLng(site.geofence.latitude, site.geofence.longitude), new ResultCallback() {
                        @Override
                        public void onResult(@NonNull Result result) {
                            logStatus((Status) result);
                        }

                        public void logStatus(@NonNull Status status) {
                            if (status.isSuccess()) {
                                Log.e("GeofencingHelper", "geofence successfully added " + site.geofence);
                            } else {
                                Log.e("GeofencingHelper", "error while adding geofence " + status.toString());
                            }
                        }
                    });
                }
            }
        }
    }

    public static void restoreGeofencesFromLocal(Context context) {
        // Sends whatever is stored without changing storage; with nothing stored no request is
        // made and the callback is not called.
        registerGeofences(context, new ResultCallback() {
            @Override
            public void onResult(@NonNull Result result) {
                logStatus((Status) result);
            }

            public void logStatus(@NonNull Status status) {
                if (status.isSuccess()) {
                    Log.e("GeofencingHelper", "geofences successfully restored");
                } else {
                    Log.e("GeofencingHelper", "error while restoring geofences " + status.toString());
                }
            }
        });
    }

    public static LatLng getSiteGeofenceLocation(Context context, String siteId) {
        // Returns null for a null context, an empty site id or a site with no stored record.
        if (context != null && !TextUtils.isEmpty(siteId)) {
            Geofence geofence = findGeofence(context, siteId);
            if (geofence != null) {
                return new LatLng(geofence.latitude, geofence.longitude);
            }
        }
        return null;
    }

    public static boolean getSiteExitTrigger(Context context, String siteId) {
        if (context != null && !TextUtils.isEmpty(siteId)) {
            Geofence geofence = findGeofence(context, siteId);
            Log.e("GeolocTransitionsIS", "getSiteExitTrigger " + geofence);

            // With no stored record the answer is false. After an addSiteGeofence call with enter
            // true, this flag carries that call's exit argument.
            if (geofence != null) {
                return geofence.trigger_exit;
            }
        }
        return false;
    }

    public static boolean getSiteEnterTrigger(Context context, String siteId) {
        if (context != null && !TextUtils.isEmpty(siteId)) {
            Geofence geofence = findGeofence(context, siteId);
            Log.e("GeolocTransitionsIS", "getSiteEnterTrigger " + geofence);

            // An exit-only addSiteGeofence call stores this flag as false.
            if (geofence != null) {
                return geofence.trigger_enter;
            }
        }
        return false;
    }

    /**
     * Both stores key on siteId, so when enter and exit are both true the enter record replaces
     * the exit one and keeps its exit flag. An empty siteId or userId, or a null location, stores
     * nothing.
     */
    public static void addSiteGeofence(Context context, boolean enter, boolean exit, String siteId, String userId, final LatLng location, final ResultCallback<Status> resultCallback) {
        // Exit-only example: enter false and exit true stores radius 750 with trigger_enter false
        // and trigger_exit true.
        if (exit) {
            storeGeofence(context, createGeofence(siteId, userId, location, true));
        }

        if (enter) {
            Geofence enterGeofence = createGeofence(siteId, userId, location, false);
            if (enterGeofence != null) {
                // Example: enter and exit both true stores radius 450 with both flags true.
                enterGeofence.trigger_exit = exit;
            }
            storeGeofence(context, enterGeofence);
        }
        // Registration runs even when neither flag is set, and then sends again whatever is
        // already stored.
        registerGeofences(context, resultCallback);

    }

    public static void deleteAllGeofences(Context context, final ResultCallback<Status> resultCallback) {
        // Clears the whole stored map, then removes every geofence registered with this class's
        // PendingIntent.
        clearStoredGeofences(context);
        removeAllRegisteredGeofences(context, resultCallback);
    }

    public static void deleteSiteGeofence(Context context, String siteId, String userId, final ResultCallback<Status> resultCallback) {
        // The user id must match the one used when the site was registered, because it is part of
        // both platform ids.
        removeStoredGeofence(context, siteId);
        removeSiteGeofences(context, siteId, userId, resultCallback);
    }

    /***********************
     * LOCAL STORAGE
     ***********************/

    private static void clearStoredGeofences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("galtalor.GEOFENCE_FILE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Removing the key makes later loads see an empty map; per-site state entries in the same
        // file stay.
        editor.remove("CURRENT_GEOFENCES");
        editor.apply();
    }

    private static Geofence findGeofence(Context context, String siteId) {
        // Linear scan over all stored records. Keys are site ids and each record holds its own
        // key, so at most one record matches.
        if (context != null && !TextUtils.isEmpty(siteId)) {
            Geofence result = null;
            ArrayList<Geofence> geofences = loadStoredGeofences(context);

            for (Geofence geofence : geofences) {
                if (!TextUtils.isEmpty(geofence.site_id) && geofence.site_id.equals(siteId)) {
                    result = geofence;
                    break;
                }
            }
            return result;
        }
        return null;
    }

    private static ArrayList<Geofence> loadStoredGeofences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("galtalor.GEOFENCE_FILE", Context.MODE_PRIVATE);

        ArrayList<Geofence> result = new ArrayList<>();

        // Stored JSON looks like {"geofences":{"42":["7","42","48.85","2.35","450","1","0"]}};
        // result order follows the HashMap and is not fixed.
        String geofencesJson = prefs.getString("CURRENT_GEOFENCES", "");
        if (!TextUtils.isEmpty(geofencesJson)) {
            MapGeofenceWrapper map = getGson().fromJson(geofencesJson, MapGeofenceWrapper.class);
            HashMap<String, ArrayList<String>> mapGeofence = map.getGeofences();
            for (String key : mapGeofence.keySet()) {
                // Lists that are not seven entries long come back null and are skipped.
                Geofence f = geofenceFromStrings(mapGeofence.get(key));
                if (f != null) {
                    result.add(f);
                }
            }
        }
        return result;
    }

    private static void removeStoredGeofence(Context context, String siteId) {
        SharedPreferences prefs = context.getSharedPreferences("galtalor.GEOFENCE_FILE", Context.MODE_PRIVATE);
        // The whole map is rewritten even when the site was absent; in that case the entries stay
        // the same.
        String geofencesJson = prefs.getString("CURRENT_GEOFENCES", "");
        HashMap<String, ArrayList<String>> mapGeofence = new HashMap<>();
        if (!TextUtils.isEmpty(geofencesJson)) {
            MapGeofenceWrapper map = getGson().fromJson(geofencesJson, MapGeofenceWrapper.class);
            mapGeofence = map.getGeofences();
        }
        mapGeofence.remove(siteId);
        MapGeofenceWrapper map = new MapGeofenceWrapper();
        map.setGeofences(mapGeofence);
        String json = getGson().toJson(map);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("CURRENT_GEOFENCES", json);
        editor.apply();
    }

    private static void storeGeofence(Context context, Geofence geofence) {
        ArrayList<String> list = geofenceToStrings(geofence);

        Log.e("GeolocTransitionsIS", "GEOFENCE AS LIST: " + list.toString());

        // A null geofence gives an empty list, so this size check makes storing a null record a
        // no-op.
        if (list.size() == 7) {
            SharedPreferences prefs = context.getSharedPreferences("galtalor.GEOFENCE_FILE", Context.MODE_PRIVATE);
            String geofencesJson = prefs.getString("CURRENT_GEOFENCES", "");
            HashMap<String, ArrayList<String>> mapGeofence = new HashMap<>();
            if (!TextUtils.isEmpty(geofencesJson)) {
                MapGeofenceWrapper map = getGson().fromJson(geofencesJson, MapGeofenceWrapper.class);
                mapGeofence = map.getGeofences();
            }
            // Keyed by site id, so a later put for the same site replaces its record.
            mapGeofence.put(geofence.site_id, list);
            Log.e("GeofencingHelper", "locally store geofence " + list);

            MapGeofenceWrapper map = new MapGeofenceWrapper();
            map.setGeofences(mapGeofence);
            geofencesJson = getGson().toJson(map);

            SharedPreferences.Editor editor = prefs.edit();
            // The map is read, changed and written back whole on each call. apply() updates the
            // in-memory preferences at once, so the next load in the same process sees the change.
            editor.putString("CURRENT_GEOFENCES", geofencesJson);
            editor.apply();
        }
    }


    /***********************
     * GOOGLE API CALLS
     ***********************/
    private static com.google.android.gms.location.Geofence buildPlatformGeofence(com.galtalor.android.buzz.core.dao.Geofence geofence, boolean isExit) {
        // Ids are "site + separator + user": site "42" and user "7" give "42#//#7" for enter and
        // "42/##/7" for exit, which removeSiteGeofences rebuilds. Enter fences use 450 m and fire
        // on DWELL after 10000 ms inside; exit fences use 750 m and fire on EXIT. Neither expires.
        return new com.google.android.gms.location.Geofence.Builder()
                .setRequestId(geofence.site_id + (isExit ? GEOFENCE_EXIT_ID_SEPARATOR_PATTERN : GEOFENCE_ENTER_ID_SEPARATOR_PATTERN) + geofence.user_id)
                .setCircularRegion(
                        geofence.latitude,
                        geofence.longitude,
                        (isExit ? GEOFENCE_EXIT_RADIUS_IN_METERS : GEOFENCE_ENTER_RADIUS_IN_METERS)
                )
                .setLoiteringDelay(10000)
                .setExpirationDuration(com.google.android.gms.location.Geofence.NEVER_EXPIRE)
                .setTransitionTypes(isExit ? com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT : com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_DWELL)
                .build();
    }

    private static ArrayList<com.google.android.gms.location.Geofence> buildGeofenceList(Context context) {
        ArrayList<com.google.android.gms.location.Geofence> geofences = new ArrayList<>();

        // Each stored record yields both an enter and an exit platform geofence, whatever its
        // trigger flags, so n records give 2n entries.
        for (com.galtalor.android.buzz.core.dao.Geofence geofence : loadStoredGeofences(context)) {

            com.google.android.gms.location.Geofence enter = buildPlatformGeofence(geofence, false);
            com.google.android.gms.location.Geofence exit = buildPlatformGeofence(geofence, true);


            if (enter != null && exit != null) {
                geofences.add(enter);
                geofences.add(exit);
            }

        }

        return geofences;
    }

    private static GeofencingRequest buildGeofencingRequest(Context context) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // With an initial DWELL trigger, a device already inside an enter circle at registration
        // gets a dwell event once the loitering delay has passed.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL);

        ArrayList<com.google.android.gms.location.Geofence> geofences = buildGeofenceList(context);

        // The Play services request builder needs at least one geofence, so an empty store returns
        // null instead of building.
        if (geofences != null && geofences.size() > 0) {
            builder.addGeofences(geofences);
            return builder.build();
        } else {
            return null;
        }

    }

    private static void registerGeofences(final Context context, final ResultCallback<Status> resultCallback) {

        new AsyncTask<Void, Void, Void>() {

            GoogleApiClient client;

            @Override
            protected Void doInBackground(Void... params) {
                // The client is built with the application context, and the connect below blocks
                // this background thread for up to 30 seconds.
                client = new GoogleApiClient.Builder(context.getApplicationContext())
                        .addApi(LocationServices.API)
                        .build();

                // First, we must have an instance of Google API client
                client.blockingConnect(30L, TimeUnit.SECONDS);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // onPostExecute runs on the main thread; if the connection failed, nothing is sent
                // and the callback is never called.
                if (client.isConnected()) {
                    try {

                        final GeofencingRequest geoFencingRequest = buildGeofencingRequest(context);

                        if (geoFencingRequest != null) {
                            // Registering ids that are already registered replaces the earlier
                            // geofences, so sending the full list again does not duplicate them.
                            LocationServices.GeofencingApi.addGeofences(client, geoFencingRequest, getGeofencePendingIntent(context)).setResultCallback(resultCallback);
                        }
                    } catch (SecurityException securityException) {
                        // Thrown when fine location permission is missing; it is only logged and
                        // the callback is not called.
                        logPermissionError(securityException);
                    }
                }
            }
        }.execute();
    }

    private static void removeSiteGeofences(final Context context, final String site_id, final String user_id, final ResultCallback<Status> resultCallback) {
        new AsyncTask<Void, Void, Void>() {

            GoogleApiClient client;

            @Override
            protected Void doInBackground(Void... params) {
                client = new GoogleApiClient.Builder(context.getApplicationContext())
                        .addApi(LocationServices.API)
                        .build();

                // First, we must have an instance of Google API client
                client.blockingConnect(30L, TimeUnit.SECONDS);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (client.isConnected()) {
                    try {
                        String exitId = site_id + GEOFENCE_EXIT_ID_SEPARATOR_PATTERN + user_id;
                        List<String> geofences = new ArrayList<>();
                        // Both ids must be built exactly as in buildPlatformGeofence, or the
                        // platform will not find them.
                        geofences.add(exitId);
                        geofences.add(site_id + GEOFENCE_ENTER_ID_SEPARATOR_PATTERN + user_id);
                        LocationServices.GeofencingApi.removeGeofences(client, geofences).setResultCallback(resultCallback);
                    } catch (SecurityException securityException) {
                        logPermissionError(securityException);
                    } catch (IllegalStateException stateException) {
                        // A client state error is logged and the callback is not called.
                        Log.e("GeofencingHelper", "Illegal state " + stateException);
                    }
                }
            }
        }.execute();
    }

    private static void removeAllRegisteredGeofences(final Context context, final ResultCallback<Status> resultCallback) {
        new AsyncTask<Void, Void, Void>() {

            GoogleApiClient client;

            @Override
            protected Void doInBackground(Void... params) {
                client = new GoogleApiClient.Builder(context.getApplicationContext())
                        .addApi(LocationServices.API)
                        .build();

                // First, we must have an instance of Google API client
                client.blockingConnect(30L, TimeUnit.SECONDS);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (client.isConnected()) {
                    try {
                        // Removing by PendingIntent drops every geofence registered with it,
                        // across all sites and users.
                        LocationServices.GeofencingApi.removeGeofences(client, getGeofencePendingIntent(context)).setResultCallback(resultCallback);
                    } catch (SecurityException securityException) {
                        logPermissionError(securityException);
                    } catch (IllegalStateException stateException) {
                        Log.e("GeofencingHelper", "Illegal state " + stateException);
                    }
                }
            }
        }.execute();
    }

    private static void logPermissionError(SecurityException securityException) {
        Log.e("GeofencingHelper", "Invalid location permission. " +
                "You need to use ACCESS_FINE_LOCATION with geofences", securityException);
    }

    public static String getGeofenceErrorString(int id) {
        String errorString;
        // Three GeofenceStatusCodes get their own message; any other code, success included, gives
        // the generic text.
        switch (id) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                errorString = "Can not add geofence (Not available)";
                break;

            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                errorString = "Already too many geofences registered";
                break;

            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                errorString = "Already too many pending intents registered";
                break;

            default:
                errorString = "Geofence unknown error";
                break;
        }
        return errorString;
    }

    private static ArrayList<String> geofenceToStrings(Geofence geofence) {
        // Positions 0 to 6 (user, site, latitude, longitude, radius, enter, exit) must match
        // geofenceFromStrings; a null geofence gives an empty list.
        ArrayList<String> list = new ArrayList<>();
        if (geofence != null) {
            list.add(geofence.user_id);
            list.add(geofence.site_id);
            list.add(geofence.latitude + "");
            list.add(geofence.longitude + "");
            list.add(geofence.radius + "");
            list.add(geofence.trigger_enter ? "1" : "0");
            list.add(geofence.trigger_exit ? "1" : "0");
        }
        return list;
    }

    private static Geofence geofenceFromStrings(ArrayList<String> list) {
        Geofence geofence = null;
        // Any size other than seven gives null. Malformed numbers throw NumberFormatException,
        // which no caller here catches.
        if (list.size() == 7) {
            geofence = new Geofence();
            geofence.user_id = list.get(0);
            geofence.site_id = list.get(1);
            geofence.latitude = Double.parseDouble(list.get(2));
            geofence.longitude = Double.parseDouble(list.get(3));
            geofence.radius = Integer.parseInt(list.get(4));
            geofence.trigger_enter = list.get(5).equals("1");
            geofence.trigger_exit = list.get(6).equals("1");
        }
        return geofence;
    }

    private static Geofence createGeofence(String siteId, String userId, LatLng location, boolean exit) {
        Geofence geofence = null;
        // Returns null when either id is empty or location is null. Exit true gives 750 m and
        // exit-only flags; false gives 450 m and enter-only flags.
        if (!TextUtils.isEmpty(siteId) && !TextUtils.isEmpty(userId) && location != null) {
            geofence = new Geofence();
            geofence.user_id = userId;
            geofence.site_id = siteId;
            geofence.latitude = location.latitude;
            geofence.longitude = location.longitude;
            geofence.radius = exit ? GEOFENCE_EXIT_RADIUS_IN_METERS : GEOFENCE_ENTER_RADIUS_IN_METERS;
            geofence.trigger_enter = !exit;
            geofence.trigger_exit = exit;
        }
        return geofence;
    }

    private static Gson gson = null;

    private static Gson getGson() {
        // One Gson instance, created on first use and then shared by every load and store.
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Gson fills the private field named geofences, which is why the stored JSON wraps the map in
     * a "geofences" key.
     */
    private static class MapGeofenceWrapper {
        private HashMap<String, ArrayList<String>> geofences;

        public HashMap<String, ArrayList<String>> getGeofences() {
            // JSON without that field leaves it null, so the getter supplies an empty map and
            // callers never check for null.
            if (geofences == null) {
                geofences = new HashMap<>();
            }
            return geofences;
        }

        public void setGeofences(HashMap<String, ArrayList<String>> geofences) {
            this.geofences = geofences;
        }
    }

    private static PendingIntent geofencePendingIntent = null;

    private static PendingIntent getGeofencePendingIntent(Context context) {
        // Created once and cached; the same PendingIntent goes to addGeofences and to the
        // remove-all call, and removal by PendingIntent matches on it.
        if (geofencePendingIntent == null) {
            Intent intent = new Intent(context, GeofencingTransitionsIntentService.class);
            geofencePendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return geofencePendingIntent;
    }

    public static void storeGeofenceState(Context context, String state, String siteId) {
        SharedPreferences prefs = context.getSharedPreferences("galtalor.GEOFENCE_FILE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Each site has its own key, for example "CURRENT_GEOFENCE_STATE42"; clearStoredGeofences
        // leaves these keys in place.
        editor.putString("CURRENT_GEOFENCE_STATE" + siteId, state);
        editor.apply();
    }

    public static String getGeofenceState(Context context, String siteId) {
        SharedPreferences prefs = context.getSharedPreferences("galtalor.GEOFENCE_FILE", Context.MODE_PRIVATE);
        // Returns an empty string when no state was stored for the site.
        return prefs.getString("CURRENT_GEOFENCE_STATE" + siteId, "");
    }
}
