/*
 * Lists the device types a user can get installation advice for and sends each tap to the matching
 * screen. onCreateView binds the views and builds the toolbar. It then wires the list to a
 * DevicesAdviceRecyclerView adapter, whose click callback lands in onAdviceItemClicked, sets up
 * pull-to-refresh and asks the API for the current site's compatible devices. Each API success
 * rebuilds or redraws the adapter, whose rows come from CurrentSession rather than from the
 * response object. The itemClickLocked flag is shared between the click handler and onResumeSafe,
 * so only one screen is launched per tap until the lock is released.
 */
package com.galtalor.android.buzz.activity.installation.advice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.installation.allinone.InstallAllInOneActivity;
import com.galtalor.android.buzz.activity.installation.extender.InstallExtenderActivity;
import com.galtalor.android.buzz.activity.installation.outdoorsiren.InstallOutdoorSirenActivity;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceCompatibilityList;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class DevicesAdviceFragment extends GaltalorFragment implements GaltalorFragment.OnBackPressedListener
{
    @BindView(R.id.list_devices)
    RecyclerView mDeviceList;

    @BindView(R.id.swipe_to_refresh)
    SwipeRefreshLayout mSwipeToRefresh;

    /**
     * Created in onCreateView before setupRefreshLayout and loadCompatibleDevices, whose callbacks
     * both use it, so it must exist before either runs.
     */
    private DevicesAdviceRecyclerView.AdviceDeviceAdapter adapter;

    // prevent from starting multiple activity on "quick click"
    private boolean itemClickLocked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_advice_list_devices, container, false);

        ButterKnife.bind(this, view);

        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.pir_advice_title_top));
        ToolbarHelper.endNewToolbar(getActivity());

        // Row clicks are forwarded to onAdviceItemClicked; the adapter already drops clicks on
        // rows out of range or of another view type.
        adapter = new DevicesAdviceRecyclerView.AdviceDeviceAdapter(mDeviceList, new DevicesAdviceRecyclerView.OnClickListener()
        {
            @Override
            public void onClick(final DevicesAdviceRecyclerView.Item item)
            {
                onAdviceItemClicked(item);
            }
        });

        mDeviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDeviceList.setHasFixedSize(true);
        mDeviceList.setAdapter(adapter);

        setupRefreshLayout();

        loadCompatibleDevices();

        return view;
    }

    private void loadCompatibleDevices()
    {
        // Uses the site id held by CurrentSession. The failure and finish callbacks are empty, so
        // a failed request leaves the list as it was.
        ApplicationBuzz.getApiClient().getCompatibleDevices(CurrentSession.getCurrentSite().site_id, new ApiCallback()
        {
            @Override
            public void onSuccess(Object object)
            {
                handleCompatibleDevices((DeviceCompatibilityList) object);
            }

            // The response argument is not read: adapter.refresh rebuilds the rows from
            // CurrentSession's site and API info.
            private void handleCompatibleDevices(DeviceCompatibilityList object)
            {
                adapter.refresh();
            }

            @Override
            public void onFailure(int statusCode, String errorMessage, JSONObject rawData)
            {
                // nothing
            }

            @Override
            public void onFinish()
            {
            }
        });
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession)
    {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);

        // Fills the list from session state as soon as the view and a user session exist, without
        // waiting for any network reply.
        adapter.refresh();
    }

    @Override
    public boolean onBackPressedDelegate()
    {
        // The field may not be bound yet, so the spinner is stopped only when it is set; false is
        // returned in every case.
        if (mSwipeToRefresh != null) {
            stopSwipeRefreshLayout(mSwipeToRefresh);
        }

        return false;
    }

    @Override
    public void onResumeSafe()
    {
        // Releases the lock set in onAdviceItemClicked each time onResumeSafe runs, so a row can
        // be tapped again.
        itemClickLocked = false;
    }

    private void onAdviceItemClicked(final DevicesAdviceRecyclerView.Item item)
    {
        // Taps are ignored while locked and for rows of any other view type; the lock is set
        // before launching so a second quick tap is dropped.
        if (!itemClickLocked && item.type_view == DevicesAdviceRecyclerView.VIEW_ITEM_DEVICE_TYPE)
        {
            itemClickLocked = true;

            // Four keys open in-app screens. pir reuses InstallationAdviceActivity with back shown
            // and next hidden, and its result goes to the host activity under REQUEST_CODE.
            if ("pir".equals(item.deviceType)) {
                InstallationAdviceActivity.startAdviceActivity(getActivity(), true, false);
            } else if ("outdoorsiren".equals(item.deviceType)) {
                InstallOutdoorSirenActivity.startInstallOutdoorSirenActivity(getActivity(), true);
            } else if ("extender".equals(item.deviceType)) {
                InstallExtenderActivity.startInstallExtenderActivity(getActivity(), true, true);
            } else if ("allinone".equals(item.deviceType)) {
                getActivity().startActivity(InstallAllInOneActivity.getAdviceIntent(getContext()));
            } else {
                // The remaining keys map to a help page from string resources. For example, camera
                // resolves R.string.faq_camera and is opened with an ACTION_VIEW intent, while an
                // unlisted key such as remote leaves url empty.
                String url = "";
                switch (item.deviceType) {
                    case "camera":
                        url = getResources().getString(R.string.faq_camera);
                        break;
                    case "siren":
                        url = getResources().getString(R.string.faq_siren);
                        break;
                    case "tag":
                        url = getResources().getString(R.string.faq_tag);
                        break;
                    case "box":
                        url = getResources().getString(R.string.faq_link);
                        break;
                    default:
                        break;
                }

                if (!TextUtils.isEmpty(url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    itemClickLocked = false;
                }
            }
        }
    }

    /**
     * Pull-to-refresh reloads the site's devices and on success only rebinds the existing rows via
     * notifyDataSetChanged, without rebuilding them through refresh.
     */
    private void setupRefreshLayout()
    {
        mSwipeToRefresh.setColorSchemeResources(R.color.orange);
        mSwipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id, new ApiCallback(DevicesAdviceFragment.this)
                {
                    @Override
                    public void onSuccessSafe(Object object)
                    {
                        handleDeviceSite((DeviceSiteList) object);
                    }

                    private void handleDeviceSite(DeviceSiteList object)
                    {
                        mSwipeToRefresh.setRefreshing(false);

                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailureSafe(int statusCode, String errorMessage, JSONObject rawData)
                    {
                        // The spinner is stopped before the error is shown; the retry action goes
                        // through loadDevicesSite(true), not back through this listener.
                        mSwipeToRefresh.setRefreshing(false);

                        handleServerFailure(statusCode, errorMessage, rawData, new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                loadDevicesSite(true);
                            }
                        });
                    }
                }, 0);
            }
        });
    }

    /**
     * Reload used by the retry buttons. It turns the spinner on and sends getDevicesSite only when
     * the current site has an id. It rebuilds the adapter on success and turns the spinner off in
     * onFinishSafe.
     */
    private void loadDevicesSite(boolean withRetry) {

        mSwipeToRefresh.setRefreshing(true);

        if (CurrentSession.getCurrentSite().site_id != null)
        {
            // The last argument is 0 when withRetry is true and 300 otherwise; both calls shown
            // pass true.
            ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id, new ApiCallback(this)
            {
                @Override
                public void onSuccessSafe(Object object)
                {
                    handleDeviceSite((DeviceSiteList) object);
                }

                private void handleDeviceSite(DeviceSiteList object)
                {
                    adapter.refresh();
                    Log.d("Buzz/NightModeStgs", "loadDevicesList onSuccess");
                }

                @Override
                public void onFailureSafe(int statusCode, String errorMessage, JSONObject rawData)
                {
                    // Retry calls this method again with withRetry true, so each failure can be
                    // retried again.
                    handleServerFailure(statusCode, errorMessage, rawData, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            loadDevicesSite(true);
                        }
                    });
                }

                @Override
                public void onFinishSafe()
                {
                    Log.d("Buzz/NightModeStgs", "loadDevicesList onFinish");
                    mSwipeToRefresh.setRefreshing(false);
                }
            }, withRetry ? 0 : 300);
        }
    }
}
