/*
 * Confirms a finished tag recalibration; the toolbar layout depends on whether the home alarm is
 * being installed.
 */
package com.galtalor.android.buzz.activity.installation.tag.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.core.helper.InstallationManager;

public class Step7SuccessRecalibration extends AbstractInstallationFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_install_tag_step7, container, false);
        ButterKnife.bind(this, rootView);

        // Same toolbar choice as the naming screen: the home alarm uses the three-argument form.
        if (InstallationManager.getInstance().installingProduct == InstallationManager.InstallationProduct.InstallationProductHomeAlarm) {
            setUpToolbar(true, false, true);
        }
        else {
            setUpToolbar(false, false, true, true);
        }

        return rootView;
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    /**
     * Bound to a view by its numeric resource id; after the base handling it sets result code 1941
     * on the hosting activity and finishes it, so the caller of that activity receives that code.
     */
    @OnClick(2131689699)
    @Override
    protected void button_done() {
        super.button_done();
        getActivity().setResult(1941);
        getActivity().finish();
    }
}
