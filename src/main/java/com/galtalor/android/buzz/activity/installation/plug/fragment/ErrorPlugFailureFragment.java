/*
 * Error screen shown when the plug install fails. Retry runs the base next step and then opens
 * ErrorPlugWifiFailureFragment as a diagnosis step; quit goes back through the activity, and both
 * back and finish requests from the user are refused.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;

public class ErrorPlugFailureFragment extends AbstractInstallationFragment {

    @BindView(R.id.btn_retry)
    Button mBtnRetry;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_plug_err_plug, container, false);
        ButterKnife.bind(this, view);

        this.setUpCloseToolbar();

        return view;
    }

    @Override
    protected void button_next() {
        // Runs the base class's next step handling before opening the diagnosis screen.
        super.button_next();
        getInstallationActivity().displayDiagnosisFragment(new ErrorPlugWifiFailureFragment());
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    @OnClick(R.id.btn_retry)
    public void retry() {
        // Retry shares the next step path with button_next.
        button_next();
    }

    @OnClick(R.id.btn_quit)
    public void quit() {
        // Goes through the activity's back handling rather than moving to another fragment.
        getGaltalorActivity().onBackPressedSafe();
    }

    @Override
    public boolean shouldFinishOnUserRequest() {
        return false;
    }
}
