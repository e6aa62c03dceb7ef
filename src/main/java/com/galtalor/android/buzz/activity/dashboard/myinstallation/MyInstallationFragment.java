/*
 * Shows the current site's devices in a vertical list and keeps that list up to date. onCreateView
 * builds the toolbar and attaches the adapter. onViewCreatedSafe fills the list, wires
 * pull-to-refresh and adds a floating button that opens ProductInstallationChoiceActivity.
 * onResumeSafe asks the API for the site's devices each time the screen returns. The resume load
 * and the swipe load both request the site's devices and, on success, tell the adapter to refresh
 * itself. The swipe spinner is on while a load runs and is cleared when the call finishes.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.content.Intent;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.installation.ProductInstallationChoiceActivity;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class MyInstallationFragment extends GaltalorFragment implements GaltalorFragment.OnBackPressedListener {


    @BindView(R.id.list_installation)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_to_refresh)
    SwipeRefreshLayout mSwipeToRefresh;


    /**
     * Created in onCreateView, so onViewCreatedSafe and both load callbacks, which call
     * refreshItems on it, depend on onCreateView having run first.
     */
    private MyInstallationRecyclerView.MyInstallationAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myinstallation, container, false);
        ButterKnife.bind(this, view);

        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.MI_001_title));
        ToolbarHelper.endNewToolbar(getActivity());

        adapter = new MyInstallationRecyclerView.MyInstallationAdapter(mRecyclerView);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layout);
        // Tells the RecyclerView that adapter changes do not change its own size, so it can skip
        // relaying itself out when items change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);

        // Fills the list from the adapter's own source right away, before any network reply;
        // onResumeSafe then starts the API load.
        adapter.refreshItems();

        setupSwipeToRefresh();

        // The button is added through the host GaltalorActivity, so the fragment must be attached
        // to one at this point.
        getGaltalorActivity().addFloatingActionButton(R.layout.fab_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ProductInstallationChoiceActivity.class));
            }
        });
    }

    @Override
    public boolean onBackPressedDelegate() {
        stopSwipeRefreshLayout(mSwipeToRefresh);
        return false;
    }

    /**
     * On a pull gesture, requests the site's devices with a last argument of 0, the same value
     * loadDevicesList sends when forced.
     */
    private void setupSwipeToRefresh() {
        mSwipeToRefresh.setColorSchemeResources(R.color.orange);
        mSwipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id, new ApiCallback(MyInstallationFragment.this) {
                    @Override
                    public void onSuccessSafe(Object o) {
                        onDevicesLoaded((DeviceSiteList) o);
                    }

                    public void onDevicesLoaded(DeviceSiteList resultDeviceSiteList) {
                        adapter.refreshItems();
                        // Unlike the resume path, this path also tells the adapter that all of its
                        // data changed, after refreshItems.
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFailureSafe(int cause, String json_error, JSONObject content) {
                        // The retry action handed to the failure handler goes through
                        // loadDevicesList(true), not back through this swipe listener.
                        MyInstallationFragment.this.handleServerFailure(cause, json_error, content, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadDevicesList(true);
                            }
                        });
                    }

                    @Override
                    public void onFinishSafe() {
                        // Clears the spinner that the swipe gesture started once the call ends.
                        mSwipeToRefresh.setRefreshing(false);
                    }
                }, 0);
            }
        });
    }

    @Override
    public void onResumeSafe() {
        // Resets the InstallationManager's change-wifi-cam flag to false each time this list comes
        // back into view, before reloading.
        InstallationManager.getInstance().setChangeWifiCam(false);
        loadDevicesList(false);

    }

    /**
     * force chooses the last argument of getDevicesSite: 0 when true, 300 when false. The resume
     * path passes false, and the retry button in the failure handler passes true. For example, a
     * server error followed by a tap on retry calls loadDevicesList(true), which sends 0.
     */
    private void loadDevicesList(boolean force) {

        // Shows the spinner for resume loads as well as swipe gestures; onFinishSafe below turns
        // it off.
        mSwipeToRefresh.setRefreshing(true);
        if (CurrentSession.getCurrentSite().site_id != null) {
            ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id, new ApiCallback(this) {

                @Override
                public void onSuccessSafe(Object o) {
                    onDevicesLoaded((DeviceSiteList) o);
                }

                public void onDevicesLoaded(DeviceSiteList resultDeviceSiteList) {
                    adapter.refreshItems();
                    Log.d("Buzz/MyInstallation", "loadDevicesList onSuccess");
                }

                @Override
                public void onFailureSafe(int cause, String json_error, JSONObject content) {
                    MyInstallationFragment.this.handleServerFailure(cause, json_error, content, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadDevicesList(true);
                        }
                    });
                }

                @Override
                public void onFinishSafe() {
                    Log.d("Buzz/MyInstallation", "loadDevicesList onFinish");
                    mSwipeToRefresh.setRefreshing(false);
                }
            }, force ? 0 : 300);
        }

    }
}
