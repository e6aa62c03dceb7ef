/*
 * Siren test screen. Each of three buttons asks the API to play a named sound on the siren of the
 * current site, and a progress dialog stays up until the call finishes. The siren id and whether
 * to show the next button come from the arguments set by newInstance. A null id falls back to
 * InstallSirenActivity.sDeviceId. Next or done end the installation with a success event.
 */
package com.galtalor.android.buzz.activity.installation.siren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.siren.InstallSirenActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class Step5TestFragment extends AbstractInstallationFragment {

    private String sirenId;
    /**
     * The true default is always overwritten in onCreateView by getBoolean, which yields false
     * when the key is absent.
     */
    private boolean shouldDisplayNext = true;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    /**
     * The values are passed through the arguments Bundle, so they survive when the framework
     * recreates the fragment, which constructor parameters would not.
     */
    public static Step5TestFragment newInstance(String deviceId, boolean shouldDisplayNext) {

        Step5TestFragment f = new Step5TestFragment();

        Bundle args = new Bundle();
        args.putString("Buzz/Step5TestSirenID", deviceId);
        args.putBoolean("Buzz/Step5TestSirenBOOL", shouldDisplayNext);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_siren_step5, container, false);
        ButterKnife.bind(this, view);

        // getArguments must be non-null, so the fragment has to be created through newInstance. A
        // null deviceId passed there selects the static id instead.
        sirenId = getArguments().getString("Buzz/Step5TestSirenID");
        if (sirenId == null)
            sirenId = InstallSirenActivity.sDeviceId;

        shouldDisplayNext = getArguments().getBoolean("Buzz/Step5TestSirenBOOL");
        // With next shown, the home alarm gets an empty toolbar and keeps the layout label, while
        // other products get a done toolbar and the end label. With next hidden, no toolbar setup
        // is done here.
        if (shouldDisplayNext) {
            if (InstallationManager.getInstance().installingProduct == InstallationManager.InstallationProduct.InstallationProductHomeAlarm) {
                setUpEmptyToolbar();
            } else {
                setUpDoneToolbar();
                mBtnNext.setText(getResources().getString(R.string.IS_005_btn_end));
            }
        }
        else {
            mBtnNext.setVisibility(View.GONE);
        }

        return view;
    }

    @OnClick(R.id.btn_music1)
    public void music1() {
        playSound("armed");
    }

    @OnClick(R.id.btn_music2)
    public void music2() {
        playSound("disarmed");
    }

    @OnClick(R.id.btn_music3)
    public void music3() {
        playSound("intrusion");
    }

    @OnClick(R.id.btn_next)
    @Override
    public void button_next() {
        // Unlike button_done, this exits without calling the base implementation first.
        getInstallationActivity().exitSuccessEvent();
    }

    @Override
    protected void button_done() {
        super.button_done();
        getInstallationActivity().exitSuccessEvent();
    }

    private void playSound(String sound) {
        DialogHelper.displayProgressDialog(getActivity());
        // onFinish dismisses the dialog opened above. Failures are also passed to
        // handleServerFailure, with no retry listener.
        ApplicationBuzz.getApiClient().testSirenPlaySound(CurrentSession.getCurrentSite().site_id, sirenId, sound, new ApiCallback<JSONObject>(this) {
            @Override
            public void onFailureSafe(int statusCode, String error, JSONObject content) {
                Step5TestFragment.this.handleServerFailure(statusCode, error, content);
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        Log.v("Buzz/Step5TestSiren","sound fragment should go back");
        return true;
    }

}
