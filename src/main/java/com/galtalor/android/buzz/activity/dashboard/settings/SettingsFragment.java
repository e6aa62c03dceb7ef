/*
 * Builds the dashboard's settings screen. It inflates the layout, binds its views through
 * ButterKnife and sets the toolbar title. It then decides which settings entries and section
 * titles to show from the current site's devices, the session API flags and Google Play Services
 * availability. Most visibility rules read the master device found by findMasterSite, and the
 * section-title rules read visibilities set earlier in the same method, so the order of the checks
 * matters. Tapping an entry either replaces the fragment through the hosting DashboardActivity or,
 * for Nest and Alexa, starts a separate activity.
 */
package com.galtalor.android.buzz.activity.dashboard.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.MapView;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.activity.dashboard.myinstallation.MyInstallationFragment;
import com.galtalor.android.buzz.activity.dashboard.myinstallation.MySiteFragment;
import com.galtalor.android.buzz.activity.dashboard.settings.alexa.AlexaActivity;
import com.galtalor.android.buzz.activity.dashboard.settings.calendar.CalendarSettingsFragment;
import com.galtalor.android.buzz.activity.dashboard.settings.geofencing.GeofencingSettingsHomeFragment;
import com.galtalor.android.buzz.activity.dashboard.settings.myfoxaround.MFASettingsFragment;
import com.galtalor.android.buzz.activity.dashboard.settings.nest.NestActivity;
import com.galtalor.android.buzz.activity.dashboard.settings.nightmode.NightModeSettingsFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

/**
 * The bound view fields are filled by the generated SettingsFragment_ViewBinding and set back to
 * null on unbind, so they can only be used between those two points.
 */
public class SettingsFragment extends GaltalorFragment {


    @BindView(R.id.container_calendar)
    ViewGroup mContainerCalendar;
    @BindView(R.id.container_my_devices)
    ViewGroup mContainerMyDevices;
    @BindView(R.id.container_my_information)
    ViewGroup mContainerMyInformation;
    @BindView(R.id.container_nest)
    ViewGroup mContainerNest;
    @BindView(R.id.container_alexa)
    ViewGroup mContainerAlexa;
    @BindView(R.id.container_mfa)
    ViewGroup mContainerMFA;
    @BindView(R.id.smarthome_title)
    TextView mSmartHomeTitle;
    @BindView(R.id.my_app_title)
    TextView mMyAppTitle;
    @BindView(R.id.container_privacy)
    ViewGroup mContainerPrivacy;
    @BindView(R.id.container_kids)
    ViewGroup mContainerKids;
    @BindView(R.id.container_night_mode)
    ViewGroup mContainerNightMode;
    @BindView(R.id.container_geofencing)
    ViewGroup mContainerGeofencing;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //================================================================================
        // Views organisation
        //================================================================================
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding here fills the annotated fields and click handlers before onViewCreatedSafe
        // reads them; without it every field below would be null.
        ButterKnife.bind(this, view);

        //================================================================================
        // Create toolbar
        //================================================================================
        ToolbarHelper.startNewToolbar(getActivity());
        // The toolbar is rebuilt each time the view is created, with its component and title added
        // between startNewToolbar and endNewToolbar.
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.BM_001_txt_settings));
        ToolbarHelper.endNewToolbar(getActivity());

        return view;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);

        //================================================================================
        // Displaying views
        //================================================================================
        // Display /hide nest view
        boolean hasCamera = CurrentSession.getCurrentSite().hasDevice("camera");
        boolean hasSomfyBox = CurrentSession.getCurrentSite().hasDevice("box");
        boolean hasOnlyVideoDevices = CurrentSession.getCurrentSite().hasOnlyVideoDevices();
        // This is null when no device on the site is flagged master, and each check below that
        // uses it then treats the site as not matching.
        DeviceSite deviceSite = findMasterSite();
        // Nest shows when the feature is on and either the site has any "box" device or the master
        // device is an "allinone" of type "somfy_one_plus"; for example, with the feature on, no
        // box and a "somfy_one" allinone master, Nest is hidden.
        if (CurrentSession.isNestFeatureEnabled() && (hasSomfyBox || (deviceSite != null && deviceSite.device_definition.type.equals("allinone") && deviceSite.somfy_one_type.equals("somfy_one_plus")))) {
            mContainerNest.setVisibility(View.VISIBLE);
        } else {
            mContainerNest.setVisibility(View.GONE);
        }
        //Display/hide calendar view
        boolean displayCalendarComponent = CurrentSession.isCalendarFeatureEnabled() && (deviceSite != null) && (deviceSite.device_definition.type.equals("box"));
        // Calendar needs the feature flag and a master device of type "box"; unlike Nest, a
        // non-master box device is not enough.
        if(displayCalendarComponent) {
            mContainerCalendar.setVisibility(View.VISIBLE);
        } else {
            mContainerCalendar.setVisibility(View.GONE);
        }

        // Display/hide smarthome term
        if (displayCalendarComponent || CurrentSession.getSessionApiInfo().hasAlexa()) {
            // This title is visible exactly when the calendar entry or, further down, the Alexa
            // entry is visible; Nest visibility does not count here.
            mSmartHomeTitle.setVisibility(View.VISIBLE);
        } else {
            mSmartHomeTitle.setVisibility(View.GONE);
        }
        // Display /hide privacy view
        if (CurrentSession.getCurrentSite().devices.isEmpty()) {
            // The privacy, kids, MFA, geofencing, night mode and Alexa entries are only ever
            // hidden in this method; otherwise they keep the visibility they had in the inflated
            // layout.
            mContainerPrivacy.setVisibility(View.GONE);
        }
        // Display /hide kids view
        if (hasOnlyVideoDevices) {
            // Sites with only video devices lose the kids entry, and night mode below uses the
            // same flag.
            mContainerKids.setVisibility(View.GONE);
        }
        // Display /hide MFA view
        if (!CurrentSession.getSessionApiInfo().hasGaltaLorAround() || !CurrentSession.getCurrentSite().mfa_available || (deviceSite == null) || (deviceSite.device_definition.type.equals("allinone") && deviceSite.somfy_one_type.equals("somfy_one"))) {
            // MFA stays only if the API offers it, the site marks it available, a master device
            // exists, and that master is not a plain "somfy_one" allinone; a "somfy_one_plus"
            // allinone keeps it.
            mContainerMFA.setVisibility(View.GONE);
        }

        // Display/hide my app term
        if ((mContainerKids.getVisibility() == View.GONE) && (mContainerCalendar.getVisibility() == View.GONE) && (mContainerMFA.getVisibility() == View.GONE) && (mContainerPrivacy.getVisibility() == View.GONE)) {
            // This must run after the four checks above because it reads the visibilities they
            // set; all four entries must be GONE for the title to hide, and any one visible entry
            // keeps it.
            mMyAppTitle.setVisibility(View.GONE);
        } else {
            mMyAppTitle.setVisibility(View.VISIBLE);
        }

        // Create and immediately destroy a MapView on a background thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The map view uses the application context, is created, paused and destroyed
                    // in lifecycle order and is never attached; any exception is swallowed so it
                    // never leaves this thread.
                    MapView mMapView = new MapView(ApplicationBuzz.getContext());
                    mMapView.onCreate(null);
                    mMapView.onPause();
                    mMapView.onDestroy();
                } catch (Exception exception) {
                    // Just ignore exception
                }
            }
        }).start();

        // Display/hide geofencing component
        int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
        // Geofencing needs a master device or a camera, the API geofencing flag, and Play Services
        // reporting SUCCESS; any other availability code hides it.
        if (((deviceSite == null) && !hasCamera) || !CurrentSession.getSessionApiInfo().hasGeofencing() || (availability != ConnectionResult.SUCCESS)) {
            mContainerGeofencing.setVisibility(View.GONE);
        }

        // Display /hide night mode view
        if (!CurrentSession.getSessionApiInfo().hasNightMode() || hasOnlyVideoDevices) {
            mContainerNightMode.setVisibility(View.GONE);
        }

        // Display /hide Alexa view if needed
        if (!CurrentSession.getSessionApiInfo().hasAlexa()) {
            mContainerAlexa.setVisibility(View.GONE);
        }
    }

    /**
     * Each entry handler casts the host to DashboardActivity, so this fragment must be hosted
     * there or a ClassCastException follows.
     */
    @OnClick(R.id.container_my_information)
    public void informations() {
        ((DashboardActivity) getActivity()).changeFragment(new MySiteFragment());
    }

    @OnClick(R.id.container_my_devices)
    public void devices() {
        ((DashboardActivity) getActivity()).changeFragment(new MyInstallationFragment());
    }

    @OnClick(R.id.container_privacy)
    public void privacy() {
        ((DashboardActivity) getActivity()).changeFragment(new PrivacySettingsFragment());
    }

    @OnClick(R.id.container_kids)
    public void kids() {
        ((DashboardActivity) getActivity()).changeFragment(new KidsSettingsFragment());
    }

    @OnClick(R.id.container_night_mode)
    public void nightMode() {
        ((DashboardActivity) getActivity()).changeFragment(new NightModeSettingsFragment());
    }

    @OnClick(R.id.container_calendar)
    public void calendar() {
        ((DashboardActivity) getActivity()).changeFragment(new CalendarSettingsFragment());

    }
    @OnClick(R.id.container_mfa)
    public void galtalorAround() {
        ((DashboardActivity) getActivity()).changeFragment(new MFASettingsFragment());
    }

    /**
     * Returning true consumes the long press, so releasing after it does not also fire
     * geofencing().
     */
    @OnLongClick(R.id.container_geofencing)
    public boolean disableGeofencing() {
        return true;
    }

    @OnClick(R.id.container_geofencing)
    public void geofencing() {
        // The progress dialog is shown before the geofencing fragment replaces this one; nothing
        // in this class dismisses it.
        DialogHelper.displayProgressDialog(getActivity());
        ((DashboardActivity) getActivity()).changeFragment(new GeofencingSettingsHomeFragment());
    }

    /**
     * Nest and Alexa start their own activities on top of the dashboard instead of swapping
     * fragments.
     */
    @OnClick(R.id.container_nest)
    public void nest() {
        Intent intent = new Intent(getActivity(), NestActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.container_alexa)
    public void alexa() {
        Intent intent = new Intent(getActivity(), AlexaActivity.class);
        startActivity(intent);
    }

    /**
     * Returns the first device flagged master in the current site's list, or null when the list is
     * empty or no device is flagged; because of the break, later master devices are ignored.
     */
    private DeviceSite findMasterSite() {
        DeviceSite deviceSite = null;
        for (DeviceSite deviceSiteLoop : CurrentSession.getCurrentSite().devices) {
            if (deviceSiteLoop.master) {
                deviceSite = deviceSiteLoop;
                break;
            }
        }
        return deviceSite;
    }
}
