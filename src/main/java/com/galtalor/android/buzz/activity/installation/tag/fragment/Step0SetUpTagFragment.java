/*
 * Opens the tag installation flow. It inflates its layout and sets up the toolbar, and when next
 * is pressed it replaces itself with Step1SelectTagFragment. It answers false to
 * shouldGoBackOnUserRequest.
 */
package com.galtalor.android.buzz.activity.installation.tag.fragment;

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

public class Step0SetUpTagFragment extends AbstractInstallationFragment {

    @BindView(R.id.btn_next)
    Button mBtnNext;

    /*
    Setup
     */

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_install_tag_step0, container, false);
        ButterKnife.bind(this, v);
        setUpToolbar(true, false, true);
        return v;
    }

    /*
    Buttons
     */

    @Override
    @OnClick(R.id.btn_next)
    public void button_next() {
        // A new Step1SelectTagFragment is built on each press, so the tag type chooser always
        // starts on its placeholder entry with its next button hidden.
        getInstallationActivity().changeFragment(new Step1SelectTagFragment());
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
