/*
 * Shows the final screen of the add-user flow, whose done button and back press both end the flow
 * by finishing the host activity. onCreateView inflates the layout, binds the annotated done
 * handler through ButterKnife, and rebuilds the activity toolbar with only a title.
 */
package com.galtalor.android.buzz.activity.dashboard.users.add;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;

/**
 * Last step of adding a user: tells that the invitation went out. Done closes the flow; the users
 * lists reload on resume, so the new user shows there. Back does the same, as the invitation is
 * already sent.
 */
public class AddUserStep3Fragment extends GaltalorFragment implements GaltalorFragment.OnBackPressedListener {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adduser_step3, container, false);
        ButterKnife.bind(this, view);
        // The toolbar is rebuilt as a sequence: start, add the title component, set its text, then
        // end, so no button from an earlier step stays on it.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.MU_010_short_title));
        ToolbarHelper.endNewToolbar(getActivity());
        return view;
    }

    @OnClick(R.id.btn_done)
    public void done() {
        // Finishes the whole host activity, not just this fragment, so the earlier steps of the
        // flow close with it.
        getActivity().finish();
    }

    @Override
    public boolean onBackPressedDelegate() {
        done();
        // Returning true marks the back press as handled here, so the default back step to the
        // previous fragment never runs.
        return true;
    }
}
