/*
 * First siren installation step. Tapping next shows a progress dialog and asks the API to open
 * device install mode for an "mss_siren" on the current site. It then waits for websocket learn
 * events delivered through EventBus. A DeviceLearnStart for this site moves on to
 * Step1PlugSirenFragment, and a DeviceLearnFail moves to ErrorLearnFragment. If neither arrives
 * before the timeout that starts on API success, ErrorTimeoutFragment is shown. Both event
 * handlers and the timeout share learnHandled, so only the first of them navigates.
 */
package com.galtalor.android.buzz.activity.installation.siren.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.common.ErrorLearnFragment;
import com.galtalor.android.buzz.activity.installation.common.ErrorTimeoutFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class Step0SetUpSirenFragment extends AbstractInstallationFragment {

    /**
     * The congratulation title and text appear only when InstallationManager reports arriving from
     * home; otherwise mInstallTxt is shown in their place.
     */
    @BindView(R.id.siren_install_congrats_txt)
    TextView mBravoTxt;
    @BindView(R.id.siren_install_congrats)
    TextView mBravoTtl;
    @BindView(R.id.siren_install_txt)
    TextView mInstallTxt;

    /**
     * Set by whichever of DeviceLearnStart, DeviceLearnFail or the timeout comes first, which
     * turns the others into no-ops; it is cleared on view creation and on each next tap.
     */
    private boolean learnHandled;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_siren_step0, container, false);
        ButterKnife.bind(this, view);

        setUpToolbar(true, false, true);

        mBravoTtl.setVisibility(InstallationManager.getInstance().isComingFromHome() ? View.VISIBLE : View.GONE);
        // The text uses INVISIBLE rather than GONE, so it keeps its space in the layout while the
        // title collapses.
        mBravoTxt.setVisibility(InstallationManager.getInstance().isComingFromHome() ? View.VISIBLE : View.INVISIBLE);
        mInstallTxt.setVisibility(!InstallationManager.getInstance().isComingFromHome() ? View.VISIBLE : View.GONE);

        learnHandled = false;

        return view;
    }

    @OnClick(R.id.btn_next)
    @Override
    public void button_next() {
        requestInstall();
        // Clears the flag so that the events and timeout of this new request are acted on even if
        // an earlier attempt had set it.
        learnHandled = false;
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with unregister in onDetach, so learn events reach the fragment only while it is
        // attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnStart e) {
        Log.d("Buzz/SetUpSiren", "DeviceLearnStart " + learnHandled + " / " + e.site_id);
        // Events for other sites are ignored. e.site_id must be non-null because equals is called
        // on it.
        if (e.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!learnHandled) {
                Log.d("Buzz/SetUpSiren", "DeviceLearnStart");
                learnHandled = true;
                // The progress dialog opened by requestInstall is still up at this point, so it is
                // dismissed before navigating.
                DialogHelper.dismissProgressDialog();
                getInstallationActivity().changeFragment(new Step1PlugSirenFragment());
            }
        }
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnFail e) {
        Log.d("Buzz/SetUpSiren", "DeviceLearnFail " + learnHandled + " / " + e.site_id);
        if (e.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!learnHandled) {
                Log.d("Buzz/SetUpSiren", "DeviceLearnFail");
                learnHandled = true;
                DialogHelper.dismissProgressDialog();
                getInstallationActivity().changeFragment(new ErrorLearnFragment());
            }
        }
    }

    private void requestInstall() {
        // The dialog stays up through the API call and the wait for events. Only the event
        // handlers, the timeout or onFailure dismiss it.
        DialogHelper.displayProgressDialog(getActivity(), R.string.modeLearningInit);
        ApplicationBuzz.getApiClient().installDevice(CurrentSession.getCurrentSite().site_id, "mss_siren", "", 120, new ApiCallback(this) {
            @Override
            public void onSuccess(Object o) {
                onInstallSucceeded((JSONObject)o);
            }

            public void onInstallSucceeded(JSONObject object) {
                Log.d("Buzz/SetUpSiren", "installDeviceSite onSuccess & startTimeout");
                // A successful call only starts the timeout; navigation waits for the websocket
                // events.
                startTimeout();
            }

            @Override
            public void onFailure(int cause, String json_error, JSONObject content) {
                DialogHelper.dismissProgressDialog();
                // The base class reports the error, with a retry listener that sends the same
                // install request again.
                Step0SetUpSirenFragment.this.handleServerFailure(cause, json_error, content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestInstall();
                    }
                });
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void startTimeout() {
        // The runnable checks learnHandled when it fires, so it does nothing if an event has
        // already moved on. Each successful request, retries included, posts another timeout.
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                if (!learnHandled) {
                    Log.d("Buzz/SetUpSiren", "Timeout !");
                    learnHandled = true;
                    DialogHelper.dismissProgressDialog();
                    getInstallationActivity().changeFragment(new ErrorTimeoutFragment());
                }
            }
        }, 50000);
    }

}
