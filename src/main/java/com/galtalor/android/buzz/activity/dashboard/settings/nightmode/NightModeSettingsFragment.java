/*
 * Hosts the night mode settings screen: it builds the toolbar and device list, fills the list from
 * the current session's site, and sends each switch toggle to the server as a device settings
 * change. Toggles flow from NightModeAdapter through OnSwitchListener into changeNightMode, which
 * updates the device model and calls changeDeviceSettings behind a progress dialog.
 * Pull-to-refresh, and the retry action offered with each server failure, fetch the site's devices
 * again and then rebuild the list through reloadDevices. The swipe layout's spinner is shared
 * state that the refresh, load and back-press paths switch on or off.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nightmode;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

/**
 * Screen for the night mode setup.
 */
public class NightModeSettingsFragment extends GaltalorFragment implements GaltalorFragment.OnBackPressedListener {

    @BindView(R.id.night_mode_more_info)
    TextView mInfo;

    @BindView(R.id.list_devices)
    RecyclerView mDeviceList;

    @BindView(R.id.swipe_to_refresh)
    SwipeRefreshLayout mSwipeToRefresh;

    /**
     * Created in onCreateView; the toggle, refresh and load callbacks all rebuild rows through it.
     */
    private NightModeRecyclerView.NightModeAdapter deviceAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings_night_mode, container, false);
        // Binding must come before the adapter is set up, because the adapter keeps mDeviceList
        // and the following calls use the bound views.
        ButterKnife.bind(this, v);
        // The toolbar is assembled between startNewToolbar and endNewToolbar, with its component
        // and title added in between.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.nightmode_title));
        ToolbarHelper.endNewToolbar(getActivity());
        deviceAdapter = new NightModeRecyclerView.NightModeAdapter(mDeviceList,
                new NightModeRecyclerView.OnSwitchListener() {
                    @Override
                    public void onSwitchChanged(DeviceSite deviceSite, boolean enabled) {
                        // The adapter calls this only when the new switch state differs from the
                        // stored flag.
                        changeNightMode(enabled, deviceSite);
                    }
                });
        mDeviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDeviceList.setHasFixedSize(true);
        mDeviceList.setAdapter(deviceAdapter);
        initSwipeRefresh();
        mInfo.setText(getResources().getString(R.string.learn_more));
        return v;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User user) {
        super.onViewCreatedSafe(view, savedInstanceState, user);
        // Fills the list from the site data already held by CurrentSession; no request is sent
        // here.
        deviceAdapter.reloadDevices();
    }

    @Override
    public boolean onBackPressedDelegate() {
        // Stops any refresh spinner still running when the user leaves, then returns false to
        // GaltalorFragment's back handling.
        stopSwipeRefreshLayout(mSwipeToRefresh);
        return false;
    }

    @OnClick(R.id.night_mode_more_info)
    public void openMoreInfo() {
        new NightModeInfoDialog(getActivity()).show();
    }

    /**
     * The flag is written to the shared DeviceSite before the request. This means the settings
     * object sent already carries it, and the adapter's comparison sees the new state.
     */
    private void changeNightMode(boolean enabled, final DeviceSite deviceSite) {
        deviceSite.settings.global.night_mode_enabled = enabled;
        // Shown before the call and dismissed in onFinish.
        DialogHelper.displayProgressDialog(getActivity());
        ApplicationBuzz.getApiClient().changeDeviceSettings(CurrentSession.getCurrentSite().site_id,
                deviceSite.device_id, deviceSite.settings, null, new ApiCallback<JSONObject>(this) {
                    @Override
                    public void onFailureSafe(int status_code, String error_code, JSONObject content) {
                        // The retry action offered with the failure reloads the devices from the
                        // server, passing true.
                        handleServerFailure(status_code, error_code, content, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadDevices(true);
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        DialogHelper.dismissProgressDialog();
                    }
                });

    }

    /**
     * Pull-to-refresh fetches the site's devices with 0 as the last argument, the same value
     * loadDevices passes when forceReload is true.
     */
    private void initSwipeRefresh() {
        mSwipeToRefresh.setColorSchemeResources(R.color.orange);
        mSwipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id,
                        new ApiCallback(NightModeSettingsFragment.this) {
                            @Override
                            public void onSuccessSafe(Object obj) {
                                onRefreshSuccess((DeviceSiteList) obj);
                            }

                            // As in loadDevices, the device list is rebuilt from CurrentSession.
                            public void onRefreshSuccess(DeviceSiteList siteList) {
                                // The spinner is stopped here and in onFailureSafe, because this
                                // callback overrides no finish hook.
                                mSwipeToRefresh.setRefreshing(false);
                                deviceAdapter.reloadDevices();
                            }

                            @Override
                            public void onFailureSafe(int status_code, String error_code, JSONObject content) {
                                mSwipeToRefresh.setRefreshing(false);
                                handleServerFailure(status_code, error_code, content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadDevices(true);
                                    }
                                });
                            }
                        }, 0);
            }
        });
    }

    private void loadDevices(boolean forceReload) {
        // Turned on before the request and turned off again in onFinishSafe.
        mSwipeToRefresh.setRefreshing(true);

        // Query
        if (CurrentSession.getCurrentSite().site_id != null) {
            ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id,
                    new ApiCallback(this) {
                        @Override
                        public void onSuccessSafe(Object obj) {
                            onLoadSuccess((DeviceSiteList) obj);
                        }

                        public void onLoadSuccess(DeviceSiteList result) {
                            // The list is rebuilt from CurrentSession, not from result.
                            deviceAdapter.reloadDevices();
                            Log.d("Buzz/NightModeStgs", "loadDevicesList onSuccess");
                        }

                        @Override
                        public void onFailureSafe(int status_code, String error_code,
                                JSONObject content) {
                            handleServerFailure(status_code, error_code, content, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadDevices(true);
                                }
                            });
                        }

                        @Override
                        public void onFinishSafe() {
                            Log.d("Buzz/NightModeStgs", "loadDevicesList onFinish");
                            mSwipeToRefresh.setRefreshing(false);
                        }
                    }, forceReload ? 0 : 300);
        }
    }
}
