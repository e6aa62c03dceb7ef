/*
 * Settings screen for the current site's geofence: a map preview that cannot be dragged or zoomed,
 * and two switches for the enter and exit triggers. onCreateView binds the views and starts
 * loading the map. onViewCreatedSafe reads the site's geofence, picks texts based on whether the
 * site has a "box" and whether the user owns a "remote" device, and may ask for location
 * permission. 1200 ms later, refreshGeofenceViews sets the switches and attaches one shared
 * listener. That listener calls applyTrigger, which sends the geofence to the server and updates
 * the enterTriggered/exitTriggered mirror only on success.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.geofencing;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.common.helper.AndroidPermissionHelper;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ProfileHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.dao.Geofence;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

import java.util.List;

public class GeofencingSettingsHomeFragment extends GaltalorFragment implements OnMapReadyCallback {

    @BindView(R.id.geofence_map)
    MapView mapView;

    /**
     * Null until onMapReady runs from getMapAsync.
     */
    private GoogleMap googleMap;

    @BindView(R.id.geofencing_title)
    TextView mTitle;

    @BindView(R.id.geofencing_explain_1)
    TextView mExplain1;

    @BindView(R.id.geofencing_explain_2)
    TextView mExplain2;


    @BindView(R.id.geofence_map_container)
    ViewGroup mapViewContainer;

    @BindView(R.id.switch_auto_disable_on_enter)
    SwitchCompat mEnterTriggerSwitch;

    @BindView(R.id.switch_auto_enable_on_exit)
    SwitchCompat mExitTriggerSwitch;

    @BindView(R.id.geofencing_touch_map)
    TextView mMapHelper;

    @BindView(R.id.geofencing_keyfob_setup_container)
    ViewGroup mKeyfobSetupContainer;

    @BindView(R.id.geofencing_keyfob_setup_name)
    TextView mKeyFobName;

    @BindView(R.id.geofencing_keyfob_setup_explain)
    TextView mFobKnowMore;

    @BindView(R.id.geofencing_keyfob_setup_more_info)
    TextView mFobKnowMoreTxt;

    @BindView(R.id.fob_profile_pic)
    ImageView mKeyFobPic;


    @BindView(R.id.geofencing_more_info)
    TextView mKnowMore;


    @BindView(R.id.adv_keyfob_container)
    ViewGroup mKeyfobAdvContainer;

    @BindView(R.id.geofencing_switch_deactivate_container)
    ViewGroup mDeactivateContainer;

    @BindView(R.id.adv_keyfob_link)
    TextView mNoFobKnowMoreTxt;



    /**
     * Both flags are set in onViewCreatedSafe; hasKeyfob stays false unless a "remote" device's
     * settings user id equals the session user id.
     */
    private boolean hasBox;
    private boolean hasKeyfob;



    /**
     * Holds the site's own Geofence reference when one exists, so trigger edits here change that
     * object in place; otherwise it is a new, unsaved Geofence.
     */
    private Geofence geofence;
    /**
     * Camera target for the preview map, cleared on each onCreateView and resolved again in
     * onMapReady.
     */
    private LatLng location = null;

    /**
     * Last trigger states the server accepted; the switch listener acts only when a switch differs
     * from these, and failures restore the switches to them.
     */
    private boolean enterTriggered = false;
    private boolean exitTriggered = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mapView.onCreate must receive the saved state before getMapAsync, and MapsInitializer
        // runs first so map classes are ready; onMapReady is delivered back to this fragment.
        View view = inflater.inflate(R.layout.fragment_settings_home_geofencing,container,false);
        ButterKnife.bind(this,view);
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(),getResources().getString(R.string.geo_title));
        ToolbarHelper.endNewToolbar(getActivity());

        location = null;
        MapsInitializer.initialize(getActivity());
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        return view;
    }



    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);
        // The progress dialog stays up until refreshGeofenceViews dismisses it after the 1200 ms
        // delay below.
        DialogHelper.displayProgressDialog(getActivity());
        geofence = CurrentSession.getCurrentSite().geofence;
        if (geofence == null){
            geofence = new Geofence();
        }
        Log.e("GeolocSettingsHomeFr", "retreived " + geofence);

        // With a box, the texts and the keyfob section depend on whether the user owns a remote;
        // without one, both keyfob containers are hidden.
        hasBox = CurrentSession.getCurrentSite().hasDevice("box");
        if (CurrentSession.getCurrentSite().hasDevice("box")) {
            boolean found = false;
            List<DeviceSite> myKeyfobs = CurrentSession.getCurrentSite().getDevices("remote");
            // The loop does not stop at the first match, so if several remotes belong to the user,
            // the last one's label is shown.
            for (DeviceSite keyfob:myKeyfobs) {
                if (CurrentSession.getSessionUser().user_id.equals(keyfob.settings.global.user_id)) {
                    found = true;
                    hasKeyfob = true;
                    mKeyFobName.setText(keyfob.label);
                    mKeyFobPic.setVisibility(View.VISIBLE);
                    ProfileHelper.loadPhoto(getActivity(), mKeyFobPic, currentSession.photo_id,  currentSession.display_name);
                }
            }
            mTitle.setText(R.string.geo_mha_pasbadge_description1);
            if (found) {
                mFobKnowMoreTxt.setVisibility(View.INVISIBLE);
                mKeyfobSetupContainer.setVisibility(View.VISIBLE);
                mDeactivateContainer.setVisibility(View.GONE);
                mExplain2.setVisibility(View.GONE);
                mFobKnowMore.setText(R.string.geo_mha_badge_description1);
            }
            else {
                mKeyfobSetupContainer.setVisibility(View.GONE);
                mKeyfobAdvContainer.setVisibility(View.VISIBLE);
            }

        }
        else {
            mTitle.setText(R.string.geo_msc_description1);
            mExplain1.setText(R.string.geo_msc_description2);
            mExplain2.setText(R.string.geo_msc_description3);
            mKeyfobSetupContainer.setVisibility(View.GONE);
            mKeyfobAdvContainer.setVisibility(View.GONE);
        }
        // The same "know more >" label is used on all three info links.
        String moreinfo = getString(R.string.Mdetection_info_know_more) + " >";
        mFobKnowMoreTxt.setText(moreinfo);
        mKnowMore.setText(moreinfo);
        mNoFobKnowMoreTxt.setText(moreinfo);

        // Keyfob ownership decides fob monitoring before any request is sent from this screen.
        geofence.use_fob_monitoring = hasKeyfob;

        // A geofence that should be registered but lacks fine-location permission triggers a
        // prompt without opening setup; denial leaves the screen.
        if (geofence != null && geofence.shouldBeRegistered() && !GeofencingHelper.hasUserGrantedPermissions(getActivity())) {
            requestLocationPermission(false);
        }
        // The refresh is delayed by 1200 ms and is also where the progress dialog is dismissed.
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                refreshGeofenceViews();
            }
        }, 1200);
    }

    /**
     * Derives the switch states from the geofence. Example: the geofence is not registered, there
     * is no keyfob, and trigger_enter is true; both switches end up off and the map is hidden.
     * With a keyfob, the stored triggers are kept but the map is still hidden.
     */
    private void refreshGeofenceViews(){

        if (geofence != null) {
            exitTriggered = geofence.trigger_exit;
            enterTriggered = geofence.trigger_enter;
            if (geofence.shouldBeRegistered()) {
                location = new LatLng(geofence.latitude,geofence.longitude);
                mapViewContainer.setVisibility(View.VISIBLE);
                mMapHelper.setVisibility(View.VISIBLE);
            }
            else {
                mapViewContainer.setVisibility(View.GONE);
                mMapHelper.setVisibility(View.GONE);
                if (!hasKeyfob) {
                    exitTriggered = false;
                    enterTriggered = false;
                }
            }

        }
        else {
            exitTriggered = false;
            enterTriggered = false;
            mapViewContainer.setVisibility(View.GONE);
            mMapHelper.setVisibility(View.GONE);
            onMapReady(googleMap);
        }

        // Each switch is set before the listener is attached, so restoring the initial state
        // cannot call applyTrigger; the same listener instance serves both switches.
        mEnterTriggerSwitch.setChecked(enterTriggered);
        mEnterTriggerSwitch.setOnCheckedChangeListener(getSwitchListener());

        mExitTriggerSwitch.setChecked(exitTriggered);
        mExitTriggerSwitch.setOnCheckedChangeListener(getSwitchListener());
        DialogHelper.dismissProgressDialog();
    }

    /**
     * Keyfob owners get the keyfob dialog; everyone else gets the general geofencing dialog.
     */
    @OnClick(R.id.geofencing_more_info)
    public void openMoreInfo(){
        if (hasKeyfob) {
            openKeyfobInfo();
        }
        else
            new GeofencingInfoDialog(getActivity(),hasBox, hasKeyfob).show();
    }

    @OnClick(R.id.geofencing_keyfob_setup_more_info)
    public void openKeyfobInfo(){
        new GeofencingKeyfobInfoDialog(getActivity(),hasKeyfob).show();
    }

    @OnClick(R.id.adv_keyfob_link)
    public void buyMoreKeyfobs(){
        new GeofencingKeyfobInfoDialog(getActivity(),hasKeyfob).show();
    }

    /**
     * Hands the same geofence object to the setup fragment; applyTrigger also comes here when
     * there are no usable coordinates.
     */
    @OnClick(R.id.geofencing_touch_map)
    public void editGeofence(){
        GeofencingSetupGeofenceFragment fragment = new GeofencingSetupGeofenceFragment();
        fragment.setTmpGeofence(geofence);
        ((DashboardActivity) getActivity()).changeFragment(fragment);
    }


    @Override
    public void onMapReady(GoogleMap map) {
        Log.e("GeolocSettingsHomeFr", "mMap ready");
        googleMap = map;
        if (googleMap != null) {
            googleMap.getUiSettings().setAllGesturesEnabled(false);

            if (geofence.shouldBeRegistered()) {
                location = new LatLng(geofence.latitude, geofence.longitude);
            }

            if (location == null) {
                location = GeofencingHelper.getSiteGeofenceLocation(getActivity(), CurrentSession.getCurrentSite().site_id);
            }
            if (location == null) {
                location = GeofencingHelper.getLocationFromAddress(getActivity(), CurrentSession.getCurrentSite().address1,CurrentSession.getCurrentSite().address2,CurrentSession.getCurrentSite().zip_code,CurrentSession.getCurrentSite().city,CurrentSession.getCurrentSite().country);
            }
            
            Log.e("GeolocSettingsHomeFr", "mMap ready" + location);
            if (location != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15.5f));
            }
        }
    }

    /**
     * Listeners are removed before unchecking so that setChecked(false) does not reach
     * applyTrigger; the fragment change is posted to run afterwards.
     */
    private void openGeofenceSetup(){
        // reset to null or will blink
        mEnterTriggerSwitch.setOnCheckedChangeListener(null);
        mExitTriggerSwitch.setOnCheckedChangeListener(null);
        mEnterTriggerSwitch.setChecked(false);
        mExitTriggerSwitch.setChecked(false);
        postSafe(new Runnable() {
            @Override
            public void run() {
                GeofencingSetupGeofenceFragment fragment = new GeofencingSetupGeofenceFragment();
                fragment.setTmpGeofence(geofence);
                ((DashboardActivity) getActivity()).changeFragment(fragment);
            }
        });
    }

    /**
     * The rationale text depends on whether the site has a box. openSetup is true when called from
     * a switch: a grant opens setup, while a grant at screen start restores geofences from the
     * server instead.
     */
    private void requestLocationPermission(final boolean openSetup){
        AndroidPermissionHelper.Builder.goWithPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, CurrentSession.getCurrentSite().hasDevice("box")?R.string.AndroidPermission_Geo_Texte2:R.string.AndroidPermission_Geo_Texte1, R.string.AndroidPermission_Geo_Texte3, new AndroidPermissionHelper.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                if (openSetup) {
                    openGeofenceSetup();
                }else {
                    GeofencingHelper.restoreGeofencesFromServer(getActivity(), CurrentSession.getSessionUser().sites, CurrentSession.getSessionUser().user_id);
                }
            }

            @Override
            public void onPermissionDenied() {
                 // Both the mirrors and the switches become false, so the still-attached listener
                 // sees no difference and sends nothing.
                 if (openSetup) {
                     // on revient  off
                     exitTriggered = false;
                     enterTriggered=false;
                     mEnterTriggerSwitch.setChecked(false);
                     mExitTriggerSwitch.setChecked(false);
                 }
                 else {
                     // Without permission at screen start, the user is sent back.
                     getGaltalorActivity().onBackPressedSafe();
                 }
            }
        }) .start();
    }

    @Override
    public void onResumeSafe() {
        // The MapView needs these lifecycle calls forwarded; the null checks cover calls that
        // arrive when the view is not bound.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView!= null){
            mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView!= null){
            mapView.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView!= null){
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Created lazily once, so both switches and every refresh share one instance.
     */
    private CompoundButton.OnCheckedChangeListener switchListener;
    public CompoundButton.OnCheckedChangeListener getSwitchListener() {
        if (switchListener ==null) {
            switchListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e("GeolocSettingsHomeFr", buttonView + " / " + isChecked + " / " + exitTriggered + " / " + enterTriggered );
                    // Example: refresh checks the enter switch while enterTriggered is already
                    // true, so nothing happens; the user then turns it off, false differs from
                    // true, and applyTrigger(false, true) runs.
                    if ((buttonView == mExitTriggerSwitch && isChecked != exitTriggered) || (buttonView == mEnterTriggerSwitch && isChecked != enterTriggered)){
                        applyTrigger(isChecked, buttonView == mEnterTriggerSwitch);
                    }
                }
            };
        }
        return switchListener;
    }

    /**
     * There are three paths: permission granted uses the coordinates check below; no permission
     * but a keyfob updates the server only; neither asks for permission with openSetup true.
     */
    private void applyTrigger(final boolean checked, final boolean enter){
        if (GeofencingHelper.hasUserGrantedPermissions(getActivity())) {
            if (enter) {
                geofence.trigger_enter = checked;
            } else {
                geofence.trigger_exit = checked;
            }

            // The request is sent only if the other trigger is already on, the coordinates are not
            // both 0, or there is a keyfob. Example: enabling enter with exit off, latitude and
            // longitude 0 and no keyfob goes to editGeofence.
            if ( (enter ? exitTriggered : enterTriggered) || !(geofence.latitude == 0 && geofence.longitude == 0) || hasKeyfob) {
                // on pingue le serveur les coords sont valides
                DialogHelper.displayProgressDialog(getActivity());
                geofence.use_fob_monitoring = hasKeyfob;
                ApplicationBuzz.getApiClient().changeSiteGeofence(CurrentSession.getCurrentSite().site_id, CurrentSession.getSessionUser().user_id, geofence, new ApiCallback<Object>(this) {
                    @Override
                    public void onSuccessSafe(Object o) {
                        handleSuccess((JSONObject) o);

                    }

                    public void handleSuccess(JSONObject o) {

                        if (enter) {
                            // The mirror is flipped rather than set to checked; the listener only
                            // runs when they differ, so flipping makes it match the switch.
                            enterTriggered = !enterTriggered;
                        } else {
                            exitTriggered = !exitTriggered;
                        }
                        Log.e("GeolocSettingsHomeFr", "enter :" + enterTriggered + " exit : " + exitTriggered);

                        // With fob monitoring, or with no trigger left, the map is hidden and the
                        // site's local geofence is deleted; the progress dialog closes in the
                        // delete callback.
                        if (geofence.use_fob_monitoring || !(exitTriggered || enterTriggered)) {
                            // keyfob monitoring or no trigger left: remove the local geofence
                            mapViewContainer.setVisibility(View.GONE);
                            mMapHelper.setVisibility(View.GONE);
                            GeofencingHelper.deleteSiteGeofence(getActivity(), CurrentSession.getCurrentSite().site_id, CurrentSession.getSessionUser().user_id, new ResultCallback() {
                                @Override
                                public void onResult(@NonNull Result result) {
                                    handleResult((Status) result);
                                }

                                public void handleResult(@NonNull Status status) {
                                    DialogHelper.dismissProgressDialog();
                                    Log.e("GeolocSettingsHomeFr", "successfully removed geofence for site " + CurrentSession.getCurrentSite().label);
                                }
                            });
                        }
                        else {
                            // A location trigger is still active, so the map preview is shown
                            // again.
                            mapViewContainer.setVisibility(View.VISIBLE);
                            mMapHelper.setVisibility(View.VISIBLE);
                            DialogHelper.dismissProgressDialog();
                        }

                    }

                    @Override
                    public void onFailureSafe(int statusCode, String responseString, JSONObject errorResponse) {
                        // The geofence field and the switch are reset from the unchanged mirror;
                        // setChecked with the mirror's value does not make the listener send
                        // again.
                        DialogHelper.dismissProgressDialog();
                        // revert back the switch change
                        if (enter) {
                            geofence.trigger_enter = enterTriggered;
                            mEnterTriggerSwitch.setChecked(enterTriggered);
                        } else {
                            geofence.trigger_exit = exitTriggered;
                            mExitTriggerSwitch.setChecked(exitTriggered);
                        }
                        handleServerFailure(statusCode, responseString, errorResponse);
                    }
                });
            } else {
                // on demande la coords
                editGeofence();

            }
        } else if (hasKeyfob) {
            // Without location permission, only the server-side fob monitoring is updated; no
            // local geofence is deleted and the map stays hidden.
            geofence.use_fob_monitoring = true;
            if (enter){
                geofence.trigger_enter = checked;
            }
            else {
                geofence.trigger_exit = checked;
            }

            DialogHelper.displayProgressDialog(getActivity());
            ApplicationBuzz.getApiClient().changeSiteGeofence(CurrentSession.getCurrentSite().site_id, CurrentSession.getSessionUser().user_id, geofence, new ApiCallback<Object>(this) {
                @Override
                public void onSuccessSafe(Object o) {
                    handleSuccess((JSONObject) o);
                }

                public void handleSuccess(JSONObject o) {

                    if (enter){
                        enterTriggered = !enterTriggered;
                    }
                    else {
                        exitTriggered = !exitTriggered;
                    }
                    mapViewContainer.setVisibility(View.GONE);
                    mMapHelper.setVisibility(View.GONE);
                    DialogHelper.dismissProgressDialog();
                }

                @Override
                public void onFailureSafe(int statusCode, String responseString, JSONObject errorResponse) {
                    DialogHelper.dismissProgressDialog();
                    // revert back the switch change
                    if (enter) {
                        geofence.trigger_enter = enterTriggered;
                        mEnterTriggerSwitch.setChecked(enterTriggered);
                    } else {
                        geofence.trigger_exit = exitTriggered;
                        mExitTriggerSwitch.setChecked(exitTriggered);
                    }
                    handleServerFailure(statusCode, responseString, errorResponse);
                }
            });
        }
        else {
            // Neither permission nor keyfob: after a grant the setup screen opens, and after a
            // denial the switches return to off.
            requestLocationPermission(true);
        }

    }

}
