/*
 * First PIR test screen: starting the test asks the server to put the detector into test mode,
 * then waits for websocket events from the event bus to choose the next screen. A
 * TestPIRWaitingForDevice event leads to the waiting step, and a TestPIRStart event leads to the
 * live test step. The transitionDone flag lets only the first of these, or the later dialog,
 * change the fragment. The later link stops testing on the server and, after its dialog, jumps to
 * the success screen. The fragment is registered on the default EventBus from onAttach until
 * onDetach.
 */
package com.galtalor.android.buzz.activity.installation.pir.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.advice.InstallationAdviceActivity;
import com.galtalor.android.buzz.activity.installation.pir.InstallPirActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class StepTest1PirFragment extends AbstractInstallationFragment {

    @BindView(R.id.btn_later)
    TextView mLaterButton;
    @BindView(R.id.fob_install_txt)
    TextView mLaterText;

    /**
     * Whichever event handler or later-dialog button acts first sets it, and the others then do
     * nothing. It is cleared on view creation and whenever a new test is started.
     */
    private boolean transitionDone;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root =  inflater.inflate(R.layout.fragment_test_pir_step1, container, false);
        ButterKnife.bind(this, root);

        // In test mode the later option is hidden, so the only way forward is running the test.
        if (getPirActivity().isTestMode()) {
            mLaterButton.setVisibility(View.GONE);
            mLaterText.setVisibility(View.GONE);
        }

        transitionDone = false;

        String title = getResources().getString(R.string.pir_test_title_top);
        setUpToolbar(false, true, false, title);

        SpannableString content = new SpannableString(getActivity().getString(R.string.pir_test_later));
        // Underlines the whole label, from index 0 to its length, so it reads like a link.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        mLaterButton.setText(content);

        return root;
    }

    @Override
    public boolean shouldFinishOnUserRequest() {
        return true;
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }


    /**
     *
     *
     * Back button
     *
     */

    @Override
    protected void button_back() {
        // During installation, back opens the advice screen instead of leaving; only in test mode
        // does the base back handling run.
        if (!getPirActivity().isTestMode()) {
            InstallationAdviceActivity.startAdviceActivity(getActivity(), false, true);
        } else {
            super.button_back();
        }
    }



    /**
     *
     *
     * Next button
     *
     */

    @OnClick(R.id.btn_next)
    @Override
    public void button_next() {
        // Cleared so that events answering this new start request can still change the step.
        transitionDone = false;
        // Left open on success; it is closed by whichever event handler moves on, or by a failure.
        DialogHelper.displayProgressDialog(getActivity());
        ApplicationBuzz.getApiClient().startPIRTesting(CurrentSession.getCurrentSite().site_id, getPirActivity().getDeviceId_2(), new ApiCallback(this) {
            @Override
            public void onSuccessSafe(Object content) {
                handleSuccess((JSONObject)content);
            }

            // Success changes nothing on screen; the next fragment is chosen only by the websocket
            // events below.
            public void handleSuccess(JSONObject object) {
                // Do nothing
            }

            @Override
            public void onFailureSafe(int status_code, String raw_response, JSONObject json_error) {
                DialogHelper.dismissProgressDialog();
                handleServerFailure(status_code, raw_response, json_error);
            }
        });
    }



    /**
     *
     *
     * Later button
     *
     */

    @OnClick(R.id.btn_later)
    public void button_later() {
        // The stop request has an empty callback, so its result is not acted on and the dialog
        // opens without waiting for it.
        ApplicationBuzz.getApiClient().stopPIRTesting(CurrentSession.getCurrentSite().site_id,getPirActivity().getDeviceId_2(), new ApiCallback<JSONObject>(this) {});
        // Only the positive and neutral buttons are overridden, and both lead to the success
        // screen.
        DialogHelper.displayCustomDialog(getActivity(), R.string.pir_test_later_menu, R.string.MC_004_Modal_verifBtn, 0, true, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // Set before switching so a late websocket event cannot replace the success
                // screen.
                transitionDone = true;
                getInstallationActivity().changeFragment(new Step3SuccessPirFragment());
            }

            @Override
            public void onNeutral(MaterialDialog dialog) {
                super.onNeutral(dialog);
                transitionDone = true;
                getInstallationActivity().changeFragment(new Step3SuccessPirFragment());
            }
        });
    }



    /**
     *
     *
     * Web Socket
     *
     */

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(WsEvent.TestPIRWaitingForDevice e) {
        // Events for other sites are dropped by comparing with the site selected in the current
        // session.
        if (!e.site_id.equals(CurrentSession.getCurrentSite().site_id))
            return;
        if (transitionDone)
            return;
        // Set before the change, so a second event of either type is ignored.
        transitionDone = true;

        DialogHelper.dismissProgressDialog();
        getInstallationActivity().changeFragment(new StepTest2PirFragment());
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(WsEvent.TestPIRStart e) {
        if (!e.site_id.equals(CurrentSession.getCurrentSite().site_id))
            return;
        if (transitionDone)
            return;
        transitionDone = true;

        DialogHelper.dismissProgressDialog();
        // Skips the waiting step and goes straight to the live test step.
        getInstallationActivity().changeFragment(new StepTest3PirFragment());
    }

    @Override
    public void onDetach() {
        // Pairs with the register call in onAttach, so the fragment is on the bus only while
        // attached.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered after the base attach, because the handlers use the hosting activity.
        EventBus.getDefault().register(this);
    }


    /**
     *
     *
     * Tools
     *
     */

    private InstallPirActivity getPirActivity() {
        // Throws ClassCastException if the hosting activity is not an InstallPirActivity.
        return (InstallPirActivity)getActivity();
    }

}
