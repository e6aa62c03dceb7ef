/*
 * Waits for the server to report the opened PIR as learned. Creating the view starts a timer, and
 * if it fires with no event the Next button returns and the progress wheel hides. Next resends the
 * install request; when that finishes it shows return instructions and starts a longer timer,
 * whose expiry leads to ErrorTimeoutFragment. DeviceLearnOk stores the device id in the host and
 * moves to Step2NamePirFragment, while DeviceLearnStop moves to ErrorTimeoutPirFragment. Only the
 * first event acts, and once one has, pending timers do nothing.
 */
package com.galtalor.android.buzz.activity.installation.pir.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.common.ErrorTimeoutFragment;
import com.galtalor.android.buzz.activity.installation.pir.InstallPirActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class Step1OpenPirFragment extends AbstractInstallationFragment {

    public boolean shouldRetry = false;
    /**
     * False until the first timer fires. It decides both the next timer's delay and whether an
     * expiry shows Next or goes to the error screen.
     */
    private boolean timeoutReached;
    /**
     * Set by the first learn event that acts. Later events and any pending timer then return
     * without effect.
     */
    private boolean eventHandled;

    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.progress)
    ProgressWheel mProgress;
    @BindView(R.id.img_pir)
    ImageView mImg;
    @BindView(R.id.text_top)
    TextView mTextTop;
    @BindView(R.id.text)
    TextView mText;
    @BindView(R.id.text2)
    TextView mText2;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_pir_step1, container, false);
        ButterKnife.bind(this, view);
        setUpToolbar(false, false, true);
        // The delay is computed from timeoutReached before the reset below. On a new instance the
        // field is false, so the delay is 20000 ms.
        scheduleTimeout();
        timeoutReached = false;
        eventHandled = false;
        return view;
    }

    // region : Event Listeners
    // ********************************************************************************************

    @Override
    @OnClick(R.id.btn_next)
    public void button_next() {
        startInstall();
    }

    private void startInstall() {
        // This dialog has no message and is dismissed in onFinishSafe.
        DialogHelper.displayProgressDialog(getActivity());

        ApplicationBuzz.getApiClient().installDevice(CurrentSession.getCurrentSite().site_id, "mss_pir", "", 120, new ApiCallback<JSONObject>(this) {

            @Override
            public void onFailureSafe(int status_code, String error_body, JSONObject error_type) {
                // The failure listener calls startInstall again, showing a new dialog and sending
                // a new request.
                handleServerFailure(status_code, error_body, error_type, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startInstall();
                    }
                });
            }

            @Override
            public void onFinishSafe() {

                DialogHelper.dismissProgressDialog();

                // Swaps the step to its return instructions: the top text and Next button hide and
                // the progress wheel shows while the device is awaited.
                mTextTop.setVisibility(View.INVISIBLE);
                mText.setText(R.string.pir_return);
                mText2.setText(R.string.pir_notification_sound);
                mImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_pir_turn));
                mBtnNext.setVisibility(View.INVISIBLE);
                mProgress.setVisibility(View.VISIBLE);

                // timeoutReached is already true here after the first expiry, so this timer waits
                // 60000 ms.
                scheduleTimeout();

            }
        });
    }

    // ********************************************************************************************
    // endregion

    // region : EventBus
    // ********************************************************************************************

    @Override
    public void onDetach() {
        // Unregistering here pairs with registering in onAttach, so events reach this fragment
        // only while it is attached.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnOk e) {

        if(!e.site_id.equals(CurrentSession.getCurrentSite().site_id)){
            return;
        }

        if(eventHandled){
            return;
        }
        Log.d("Buzz/Step1OpenPIR", "DeviceLearnOk");
        eventHandled = true;
        // The id from the event is stored in the host so that later steps, and the stopPIRTesting
        // call in the host's onDestroy, use the learned device.
        getPirActivity().setDeviceId(e.device_id);
        getInstallationActivity().changeFragment(new Step2NamePirFragment());
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnStop e) {

        if(!e.site_id.equals(CurrentSession.getCurrentSite().site_id)){
            return;
        }

        if(eventHandled){
            return;
        }
        Log.d("Buzz/Step1OpenPIR", "DeviceLearnStop");

        // A stop that arrives while the fragment is not added returns without setting
        // eventHandled, so it does not block a later event.
        if(!isAdded() || eventHandled){
            return;
        }

        eventHandled = true;
        DialogHelper.dismissProgressDialog();
        getInstallationActivity().changeFragment(new ErrorTimeoutPirFragment());
    }

    // ********************************************************************************************
    // endregion

    private void scheduleTimeout() {

        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                // An event already handled ends the flow, so a late timer neither shows Next nor
                // opens the error screen.
                if(eventHandled) return;
                if (timeoutReached) {
                    getInstallationActivity().changeFragment(new ErrorTimeoutFragment());
                } else {
                    timeoutReached = true;
                    mBtnNext.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.INVISIBLE);
                }
            }
        }, 20000 * (timeoutReached ? 3 : 1));
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    /**
     * Requires the host to be an InstallPirActivity; any other host makes the cast throw
     * ClassCastException.
     */
    private InstallPirActivity getPirActivity(){
        return (InstallPirActivity)getActivity();
    }
}
