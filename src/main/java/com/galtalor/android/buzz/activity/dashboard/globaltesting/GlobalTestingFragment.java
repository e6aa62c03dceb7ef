/*
 * Shows the per-device diagnosis list for the current site and drives a diagnosis run through the
 * API client, websocket events and a toolbar with sync and stop controls. A run starts from the
 * sync icon, from pull-to-refresh or from the expired-diagnosis dialog. startDiagnosis2 then sets
 * testing state 11 and arms a 40-second timeout, and a matching DeviceTestingStart event moves the
 * state to 12. Stopping, the timeout and back press set state 13. The state is held on
 * CurrentSession's current site rather than in the fragment, and each change ends in
 * refreshTestingUi, which reloads the adapter items and chooses the toolbar controls.
 */
package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.Flurry;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class GlobalTestingFragment extends GaltalorFragment implements GaltalorFragment.OnBackPressedListener {

    private static final String TAG = "Buzz/GlobalTesting";

    /**
     * Created in onAttach and ended in onDetach. It loops from 0 to 1 every 1300 ms and feeds each
     * value to the adapter's progress.
     */
    private ValueAnimator progressAnimator;

    @BindView(R.id.list_devices) RecyclerView mRecyclerView;
    @BindView(R.id.swipe_to_refresh) SwipeRefreshLayout mSwipeToRefresh;

    /**
     * Null until onCreateView runs, so the animator listener, which starts earlier in onAttach,
     * checks it first.
     */
    private GlobalTestingAdapter testingAdapter;
    /**
     * Spin for the sync icon, applied and cleared only through setSyncAnimating.
     */
    private Animation syncRotation;
    /**
     * Filled by ToolbarHelper.inject from the activity's toolbar rather than from this fragment's
     * layout.
     */
    private ToolbarViews toolbarViews = new ToolbarViews();
    /**
     * Only ever set to true, after the first intercepted back press; every later call to
     * onBackPressedDelegate returns false.
     */
    private boolean backPressHandled = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_global_testing, container, false);
        // Binds mRecyclerView and mSwipeToRefresh, which are both used below, so it must run
        // first.
        ButterKnife.bind(this, view);

        Flurry.logPage("global_testing");

        syncRotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_progress);
        syncRotation.setInterpolator(new AccelerateDecelerateInterpolator());
        syncRotation.setDuration(1000);

        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.diag_name));
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_sync);
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_stop);
        ToolbarHelper.endNewToolbar(getActivity());
        // Injects only after the sync and stop toolbar layouts are added, so mSync and mStop can
        // be bound.
        ToolbarHelper.inject(toolbarViews, getActivity());

        testingAdapter = new GlobalTestingAdapter(mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(testingAdapter);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                // Always reuse the updated view holder
                return true;
            }
        };
        mRecyclerView.setItemAnimator(itemAnimator);

        // Init progress indicators
        mSwipeToRefresh.setColorSchemeResources(R.color.orange);
        // The pull distance is in pixels: the list must be dragged 150 px before onRefresh fires.
        mSwipeToRefresh.setDistanceToTriggerSync(150);
        mSwipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once; while work is pending, progress shows on
                // the toolbar sync icon instead.
                mSwipeToRefresh.setRefreshing(false);
                // Start a new diagnosis only when none is in progress, else just refresh
                if (CurrentSession.getCurrentSite().getTestingState() == 13) {
                    checkAndStartDiagnosis();
                } else {
                    // In any other state a pull only redraws the list and toolbar from the current
                    // state.
                    refreshTestingUi();
                }
            }
        });


        return view;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);

        // Offer to start a new diagnosis when the previous one has expired
        if (CurrentSession.getCurrentSite().diagnosis.device_diagnosis_expired) {
            // Only the positive button is handled, so cancelling leaves the expired diagnosis as
            // it is.
            DialogHelper.displayCustomDialog(getActivity(),
                    R.string.diag_shouldRun_popup,
                    android.R.string.ok,
                    R.string.btnCancel,
                    true,
                    new MaterialDialog.ButtonCallback() {

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            startDiagnosis2();
                        }
                    });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration is tied to attach and detach, so the @Subscribe handlers receive events on
        // the main thread only while the fragment is attached.
        EventBus.getDefault().register(this);
        progressAnimator = ValueAnimator.ofFloat(0f, 1f);
        progressAnimator.setDuration(1300);
        progressAnimator.setRepeatMode(ValueAnimator.RESTART);
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (testingAdapter != null) {
                    // The animated value runs from 0f to 1f and restarts at 0f on each 1300 ms
                    // cycle.
                    final float value = (Float) animation.getAnimatedValue();
                    testingAdapter.updateProgress(value);
                }
            }
        });
        progressAnimator.start();
    }

    @Override
    public void onDetach() {
        // end() stops the infinite repeat, so the update listener stops pushing progress into the
        // adapter once the fragment is detached.
        progressAnimator.end();
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public boolean onBackPressedDelegate() {
        // The first press is consumed and starts the stop sequence; any later press is let
        // through.
        if (backPressHandled) {
            return false;
        }

        // Issue stop diagnosis request and send back pressed
        stopSwipeRefreshLayout(mSwipeToRefresh);
        DialogHelper.displayProgressDialog(getActivity());
        // The state is set locally before the server answers, so the site reads as stopped even
        // while the request is still pending.
        CurrentSession.getCurrentSite().setTestingState(13);
        // The steps are chained: stop the diagnosis, then reload the current user, then dismiss
        // the progress dialog and ask the activity to go back.
        ApplicationBuzz.getApiClient().stopDiagnosis(
                CurrentSession.getCurrentSite().site_id,
                new ApiCallback<JSONObject>(this) {
                    @Override
                    public void onFinishSafe() {
                        // Reload the user and go back
                        ApplicationBuzz.getApiClient().getCurrentUser(new ApiCallback<User>(GlobalTestingFragment.this) {
                            @Override
                            public void onFinishSafe() {
                                DialogHelper.dismissProgressDialog();
                                getGaltalorActivity().onBackPressedSafe();
                            }
                        });
                    }
                });

        // Set right after the request is sent; returning true consumes this back press.
        backPressHandled = true;
        return true;
    }

    @Override
    public void onResumeSafe() {
        refreshTestingUi();
    }

    /**
     * Reloads the items, then sets the toolbar from the testing state. State 11 spins a visible
     * sync icon, 12 shows only stop, and 13 shows an idle sync icon. Any other value updates the
     * items but leaves the toolbar as it was.
     */
    private void refreshTestingUi() {
        testingAdapter.updateItems();

        switch (CurrentSession.getCurrentSite().getTestingState()) {
            case 11:
                setSyncAnimating(true);
                toolbarViews.mSync.setVisibility(View.VISIBLE);
                toolbarViews.mStop.setVisibility(View.GONE);
                break;
            case 12:
                setSyncAnimating(false);
                toolbarViews.mSync.setVisibility(View.GONE);
                toolbarViews.mStop.setVisibility(View.VISIBLE);
                break;
            case 13:
                setSyncAnimating(false);
                toolbarViews.mSync.setVisibility(View.VISIBLE);
                toolbarViews.mStop.setVisibility(View.GONE);
        }
    }

    /**
     * Ends one of three ways. If any plug is offline, it reloads the devices and starts nothing.
     * If the site is disarmed, it asks for confirmation. Otherwise it shows an error. The spinner
     * stops in every case except a confirmed start.
     */
    private void checkAndStartDiagnosis() {
        // Always show spinner
        setSyncAnimating(true);
        // If not all devices are online, reload the devices
        if (!CurrentSession.getCurrentSite().isAllPlugsOnline()) {
            // The spinner keeps turning until the device load finishes; after that the user has to
            // tap sync again to start.
            loadDevicesForDiagnosis();
        } else if (CurrentSession.getCurrentSite().security_level.equals("disarmed")) {
            // Ask confirmation before starting diagnosis
            DialogHelper.displayCustomDialog(getActivity(),
                    R.string.diag_beforeRun_popup,
                    android.R.string.ok,
                    R.string.btnCancel,
                    false,
                    new MaterialDialog.ButtonCallback() {

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            startDiagnosis2();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            setSyncAnimating(false);
                        }
                    });
        } else {
            SnackbarHelper.displayError(R.string.error_site_not_disarmed, null, getActivity());
            setSyncAnimating(false);
        }
    }

    /**
     * On success it arms the 40-second start timeout, sets state 11 and refreshes. On failure the
     * retry action runs checkAndStartDiagnosis again, so the online and disarmed checks are
     * repeated.
     */
    private void startDiagnosis2() {
        ApplicationBuzz.getApiClient().startDiagnosis(CurrentSession.getCurrentSite().site_id,
                new ApiCallback<JSONObject>(this) {

                    @Override
                    public void onSuccessSafe(JSONObject result) {
                        // This timeout is removed only by a DeviceTestingStart event that arrives
                        // while the state is still 11.
                        postDelayedSafe(startTimeoutTask, 40000);
                        CurrentSession.getCurrentSite().setTestingState(11);
                        refreshTestingUi();
                    }

                    @Override
                    public void onFailureSafe(int statusCode, String errorMessage, JSONObject resultObject) {
                        handleServerFailure(statusCode, errorMessage, resultObject, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                checkAndStartDiagnosis();
                            }
                        });
                        setSyncAnimating(false);
                    }
                });
    }

    /**
     * Runs 40 s after a successful start request unless the start event cancels it. It resets the
     * state to 13 and offers a retry that calls startDiagnosis2 directly, skipping the online and
     * disarmed checks.
     */
    private Runnable startTimeoutTask = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "WebSocket start not received. Timeout.");
            // If we have not received the start ws after 40 seconds, set timeout error and
            // wait for manual retry
            CurrentSession.getCurrentSite().setTestingState(13);
            handleServerFailure(1, null, null, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    setSyncAnimating(true);
                    startDiagnosis2();
                }
            });

            refreshTestingUi();
        }
    };

    /**
     * Posted only by the DeviceTestingStart handler, 30 s after the run begins; it does not
     * reschedule itself. The callback overrides nothing, so the result is handled only by
     * ApiCallback's own behaviour.
     */
    private Runnable extendDiagnosisTask = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "Ask for extend diagnosis");
            // Send ping to extend diagnosis
            ApplicationBuzz.getApiClient().extendDiagnosis(
                    CurrentSession.getCurrentSite().site_id,
                    new ApiCallback<JSONObject>(GlobalTestingFragment.this) {
                    });
        }
    };


    /**
     * The stop button stays disabled until onFinishSafe, which blocks repeated stop requests. The
     * state moves to 13 only when the server reports success; a failure offers a retry that calls
     * this method again.
     */
    private void stopDiagnosis2() {
        toolbarViews.mStop.setEnabled(false);
        ApplicationBuzz.getApiClient().stopDiagnosis(CurrentSession.getCurrentSite().site_id,
                new ApiCallback<JSONObject>(this) {

                    @Override
                    public void onSuccessSafe(JSONObject result) {
                        CurrentSession.getCurrentSite().setTestingState(13);
                        refreshTestingUi();
                    }

                    @Override
                    public void onFailureSafe(int statusCode, String errorMessage, JSONObject resultObject) {
                        handleServerFailure(statusCode, errorMessage, resultObject, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                stopDiagnosis2();
                            }
                        });
                    }

                    @Override
                    public void onFinishSafe() {
                        toolbarViews.mStop.setEnabled(true);
                    }
                });
    }
    /**
     * Reloads the site's devices and redraws the list; the device list passed to
     * handleDevicesLoaded is not used, since updateItems reads its own data. The sync spinner is
     * stopped in onFinishSafe.
     */
    private void loadDevicesForDiagnosis() {
        ApplicationBuzz.getApiClient().getDevicesSite(
                CurrentSession.getCurrentSite().site_id,
                new ApiCallback<DeviceSiteList>(this) {
                    @Override
                    public void onSuccessSafe(DeviceSiteList result) {
                        handleDevicesLoaded(result);
                    }

                    private void handleDevicesLoaded(DeviceSiteList data) {
                        testingAdapter.updateItems();
                    }

                    @Override
                    public void onFailureSafe(int statusCode, String errorMessage, JSONObject resultObject) {
                        handleServerFailure(statusCode, errorMessage, resultObject, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                checkAndStartDiagnosis();
                            }
                        });
                    }

                    @Override
                    public void onFinishSafe() {
                        setSyncAnimating(false);
                    }
                },
                0);
    }

    /**
     * While the icon spins it is not clickable, which keeps a second start from being sent from
     * the toolbar during a pending request or run.
     */
    private void setSyncAnimating(boolean animating) {
        if (animating) {
            toolbarViews.mSync.setClickable(false);
            toolbarViews.mSync.startAnimation(syncRotation);
        } else {
            toolbarViews.mSync.setClickable(true);
            toolbarViews.mSync.clearAnimation();
        }
    }

    /**
     * Events for other sites are ignored; TextUtils.equals also treats two null ids as equal. Only
     * the first start event seen in state 11 changes anything: the state moves to 12, the start
     * timeout is cancelled and the extend ping is scheduled. Every matching event triggers a
     * refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final WsEvent.DeviceTestingStart event) {
        if (TextUtils.equals(CurrentSession.getCurrentSite().site_id, event.site_id)) {
            Log.d(TAG, "Diagnosis start " + event.device_id);
            if (CurrentSession.getCurrentSite().getTestingState() == 11) {
                CurrentSession.getCurrentSite().setTestingState(12);
                removeCallbacksSafe(startTimeoutTask);
                postDelayedSafe(extendDiagnosisTask, 30000);
                Log.d(TAG, "Removed start timeout.");
            }

            refreshTestingUi();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final WsEvent.DeviceTestingStop event) {
        if (TextUtils.equals(CurrentSession.getCurrentSite().site_id, event.site_id)) {
            Log.d(TAG, "Diagnosis stop " + event.device_id);
            refreshTestingUi();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final WsEvent.DiagnosisDeviceStatus event) {
        if (TextUtils.equals(CurrentSession.getCurrentSite().site_id, event.site_id)) {
            Log.d(TAG, "Diagnosis device status " + event.device_id);
            refreshTestingUi();
        }
    }

    /**
     * Holder for the toolbar controls, bound by its own ViewBinding. A tap on sync runs the same
     * checks as pull-to-refresh, and a tap on stop sends the stop request.
     */
    class ToolbarViews {
        @BindView(R.id.toolbar_sync) ImageView mSync;
        @BindView(R.id.toolbar_stop) TextView mStop;

        @OnClick(R.id.toolbar_sync)
        public void sync() {
            checkAndStartDiagnosis();
        }

        @OnClick(R.id.toolbar_stop)
        public void stop() {
            stopDiagnosis2();
        }
    }
}
