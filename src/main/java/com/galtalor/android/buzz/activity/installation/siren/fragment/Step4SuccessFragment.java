/*
 * Success screen for a learned siren. The toolbar and the label of the next button depend on which
 * product InstallationManager is installing. The test button opens Step5TestFragment for the id
 * saved in InstallSirenActivity.sDeviceId, and next or done report a successful exit to the
 * installation activity.
 */
package com.galtalor.android.buzz.activity.installation.siren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.siren.InstallSirenActivity;
import com.galtalor.android.buzz.core.helper.InstallationManager;

public class Step4SuccessFragment extends AbstractInstallationFragment {

    @BindView(R.id.btn_test)
    Button mBtnTest;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.text)
    TextView mText;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_siren_step4, container, false);
        ButterKnife.bind(this, view);

        // When installing the home alarm, the three-argument toolbar is used and the button keeps
        // its layout label. For any other product, the four-argument toolbar and the end label are
        // set.
        if (InstallationManager.getInstance().installingProduct ==  InstallationManager.InstallationProduct.InstallationProductHomeAlarm)
            setUpToolbar(true, false, true);
        else {
            setUpToolbar(false, false, true, true);
            mBtnNext.setText(getResources().getString(R.string.IS_005_btn_end));
        }

        return view;
    }

    @OnClick(R.id.btn_test)
    public void test() {
        // Passing true asks Step5TestFragment to keep its next button visible.
        getInstallationActivity().changeFragment(Step5TestFragment.newInstance(InstallSirenActivity.sDeviceId, true));
    }

    @OnClick(R.id.btn_next)
    @Override
    protected void button_next() {
        // The base handling runs first, and then the success exit event is sent.
        super.button_next();
        getInstallationActivity().exitSuccessEvent();
    }

    @Override
    protected void button_done() {
        super.button_done();
        getInstallationActivity().exitSuccessEvent();
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return true;
    }
}
