/*
 * Shows the optional first screen of the key fob flow. After binding, onCreateView picks which
 * texts show from InstallationManager.isComingFromHome. Next moves on to Step1OpenKeyFobFragment
 * through the installation activity.
 */
package com.galtalor.android.buzz.activity.installation.keyfob.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.core.helper.InstallationManager;

public class Step0SetUpKeyFobFragment extends AbstractInstallationFragment {

    @BindView(R.id.fob_install_congrats)
    TextView mBravoTtl;

    @BindView(R.id.fob_install_congrats_txt)
    TextView mBravoTxt;

    @BindView(R.id.fob_install_txt)
    TextView mInstallTxt;

    @BindView(R.id.img_install_fob)
    ImageView mImage;

    public Step0SetUpKeyFobFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_install_fob_step0, container, false);

        ButterKnife.bind(this, view);

        setUpToolbar(true, false, true);

        // Coming from home shows the congratulation title and text and hides the install text.
        // Otherwise the title is GONE but the congratulation text is only INVISIBLE, so it keeps
        // its space in the layout while the install text shows.
        mBravoTtl.setVisibility(InstallationManager.getInstance().isComingFromHome() ? View.VISIBLE : View.GONE);
        mBravoTxt.setVisibility(InstallationManager.getInstance().isComingFromHome() ? View.VISIBLE : View.INVISIBLE);

        mInstallTxt.setVisibility(InstallationManager.getInstance().isComingFromHome() ? View.GONE : View.VISIBLE);


        return view;
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    @Override
    @OnClick(R.id.btn_next)
    public void button_next() {
        // A fresh fragment is created each time, so no state passes from this screen to the next.
        getInstallationActivity().changeFragment(new Step1OpenKeyFobFragment());
    }

}
