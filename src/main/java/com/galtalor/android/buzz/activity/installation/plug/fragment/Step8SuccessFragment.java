/*
 * Final screen of the plug installation. On creation it logs success to Flurry and ends the
 * install tracking. In a change-Wi-Fi flow it shows that flow's message with a done toolbar;
 * otherwise it keeps the layout text with an empty toolbar. Next runs the base behavior and then
 * the activity's success exit.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.common.Flurry;
import com.galtalor.android.buzz.core.helper.InstallationManager;

public class Step8SuccessFragment extends AbstractInstallationFragment {

    @BindView(R.id.text)
    TextView mMessage;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_install_plug_step8_success, container, false);
        ButterKnife.bind(this, v);

        // These events are logged in onCreateView, so each recreation of the view logs them again.
        Flurry.logEvent("install_link_success");
        Flurry.logInstallStop();

        if (InstallationManager.getInstance().isChangeWifiPlug()) {
            mMessage.setText(R.string.InstallLink_011_text1);
            setUpDoneToolbar();
        } else {
            setUpEmptyToolbar();
        }
        return v;
    }


    @Override
    @OnClick(R.id.btn_next)
    protected void button_next() {
        // The base behavior runs first, and only then does the activity's exitSuccessEvent run.
        super.button_next();
        getInstallationActivity().exitSuccessEvent();
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
