/*
 * First screen of the outdoor siren install flow: it only shows set-up instructions and moves to
 * the reverse step when the user taps next.
 */
package com.galtalor.android.buzz.activity.installation.outdoorsiren.fragment.install;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;

public class Step0SetUpOutdoorSirenFragment extends AbstractInstallationFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_outdoor_siren_step0, container, false);
        ButterKnife.bind(this, view);

        // Uses the three-flag toolbar setup rather than the close toolbar that the later steps
        // show.
        setUpToolbar(false, false, true);

        return view;
    }

    @Override
    @OnClick(R.id.button_next)
    public void button_next() {
        // Step1 begins learning as soon as its view is created, so arriving there starts the
        // install request.
        getInstallationActivity().changeFragment(new Step1ReverseOutdoorSirenFragment());
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
