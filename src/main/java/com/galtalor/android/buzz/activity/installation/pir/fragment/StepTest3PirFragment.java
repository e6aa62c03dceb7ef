/*
 * Live PIR test screen: each TestPIREvent for the current site flashes a banner and vibrates the
 * phone, so the user can see that the detector reacts. While this screen is alive, it asks the
 * server to extend testing every 50000 ms, queueing the next request only after the previous one
 * finishes. The main button depends on test mode: in test mode it closes the activity, otherwise
 * it stops testing on the server and moves to the success screen. The no-sound button goes to the
 * timeout error screen.
 */
package com.galtalor.android.buzz.activity.installation.pir.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.pir.InstallPirActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class StepTest3PirFragment extends AbstractInstallationFragment {

    @BindView(R.id.pir_event_banner)
    ViewGroup mBanner;
    @BindView(R.id.btn_next)
    Button mBtn;

    /**
     * Read by onEvent, which ignores test events while it is true.
     */
    private boolean transitionDone;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_test_pir_step3, container, false);
        ButterKnife.bind(this, root);

        transitionDone = false;
        // Test mode relabels the button as finish and passes false instead of true as the first
        // toolbar flag; the title is the same in both cases.
        if (getPirActivity().isTestMode()) {
            mBtn.setText(R.string.btn_finish);
            setUpToolbar(false, false, true, getResources().getString(R.string.pir_test_title_top));
        } else {
            setUpToolbar(true, false, true, getResources().getString(R.string.pir_test_title_top));
        }
        // The banner starts invisible and appears only when the first event triggers the alert.
        mBanner.setAlpha(0);
        // The extend loop starts as soon as the view exists.
        scheduleExtendTesting();

        return root;
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }



    /**
     *
     *
     * Close button
     *
     */

    @OnClick(R.id.btn_next)
    @Override
    public void button_next() {
        if (getPirActivity().isTestMode()) {
            button_close();
        } else {
            DialogHelper.displayProgressDialog(getActivity());
            // The progress dialog is closed and the success screen shown from onFinishSafe, the
            // only callback overridden here.
            ApplicationBuzz.getApiClient().stopPIRTesting(CurrentSession.getCurrentSite().site_id, getPirActivity().getDeviceId_2(), new ApiCallback<JSONObject>(this) {
                @Override
                public void onFinishSafe() {
                    DialogHelper.dismissProgressDialog();
                    getInstallationActivity().changeFragment(new Step3SuccessPirFragment());
                }
            });
        }
    }

    @Override
    protected void button_close() {
        transitionDone = false;
        getActivity().finish();
    }



    /**
     *
     *
     * Button no sound
     *
     */

    @OnClick(R.id.button_no_sound)
    public void button_no_sound() {
        transitionDone = false;
        // Reuses the timeout error screen when the user reports that the detector gave no signal.
        getInstallationActivity().changeFragment(new ErrorTimeoutTestPirFragment());
    }


    /**
     *
     *
     * WS & bus
     *
     */

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread, because triggerAlert changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final WsEvent.TestPIREvent e) {
        if (!e.site_id.equals(CurrentSession.getCurrentSite().site_id))
            return;
        if (transitionDone)
            return;

        Log.e("Buzz/Step3TestPIR", "onMessage - {\"site_id\" rec");
        triggerAlert();
    }


    /**
     *
     *
     * Extend testing
     *
     */

    private void scheduleExtendTesting() {
        // The next delay is queued only from the previous request's onFinishSafe, so extend
        // requests never overlap and are spaced at least 50000 ms apart.
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                // The API call is posted to the UI thread of the hosting activity.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ApplicationBuzz.getApiClient().extendPIRTesting(CurrentSession.getCurrentSite().site_id, getPirActivity().getDeviceId_2(), new ApiCallback<JSONObject>(StepTest3PirFragment.this) {
                            @Override
                            public void onFinishSafe() {
                                scheduleExtendTesting();
                            }
                        });
                    }
                });
            }
        }, 50000);
    }


    /**
     *
     *
     * Alert
     *
     */

    private void triggerAlert() {
        mBanner.setAlpha(1);
        // The view's alpha stays at 1 after the flash animation ends, so the banner remains
        // visible after the first event.
        mBanner.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.flash));
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Each accepted event gives one 200 ms vibration.
        vibrator.vibrate(200);
    }

    private InstallPirActivity getPirActivity() {
        return ((InstallPirActivity) getActivity());
    }

}
