/*
 * Intro screen shown first when a home alarm install starts from home, with an empty toolbar and
 * no back on user request. Its next button moves on to Step00SetUpPlugFragment.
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

public class Step0InstallHomeAlarmFragment extends AbstractInstallationFragment {

    @BindView(R.id.btn_next)
    Button nextButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_plug_step0, container, false);
        ButterKnife.bind(this, view);

        this.setUpEmptyToolbar();

        return view;
    }

    @OnClick(R.id.btn_next)
    @Override
    public void button_next() {
        getInstallationActivity().changeFragment(new Step00SetUpPlugFragment());
    }


    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
