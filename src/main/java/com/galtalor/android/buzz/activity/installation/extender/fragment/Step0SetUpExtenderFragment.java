/*
 * Is the first step of the non-advice extender flow. It shows set-up instructions and, on next,
 * replaces itself with Step1AdviceExtenderFragment, which then starts the server install request
 * because the activity is not in advice mode. It is also where every retry in this flow lands, and
 * it refuses backward navigation.
 */
package com.galtalor.android.buzz.activity.installation.extender.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;

public class Step0SetUpExtenderFragment extends AbstractInstallationFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_extender_step0, container, false);
        ButterKnife.bind(this, view);
        setUpToolbar(true, false, true);
        return view;
    }

    @Override
    @OnClick(R.id.btn_next)
    public void button_next() {
        // Step0 is only opened outside advice mode, so the step it opens takes the install path.
        getInstallationActivity().changeFragment(new Step1AdviceExtenderFragment());
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
