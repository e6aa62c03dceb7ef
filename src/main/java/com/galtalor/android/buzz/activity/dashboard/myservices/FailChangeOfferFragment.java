/*
 * Shows a failure screen for an offer change, with a message view and a quit button. onCreateView
 * inflates the layout, binds the views, and rebuilds the toolbar with a title between the start
 * and end calls. Quitting clears the shared services data and finishes the host activity.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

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
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;

/**
 * Butter Knife fills the annotated fields through the generated binding when bind runs in
 * onCreateView.
 */
@SuppressWarnings("NullableProblems")
public class FailChangeOfferFragment extends GaltalorFragment {
    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.btn_quit)
    TextView mButton;

    /**
     * -- methode(s) de l'view --
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        View rootView = inflater.inflate(R.layout.fragment_services_fail, container, false);

        // Must run before anything reads mText or mButton; until then both are null.
        ButterKnife.bind(this, rootView);

        // The toolbar is built between startNewToolbar and endNewToolbar, with the component added
        // and the title set in between.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.services_my_services));
        ToolbarHelper.endNewToolbar(getActivity());
        return rootView;
    }

    /**
     * -- methode(s) d'interraction --
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.btn_quit)
    public void close() {
        // Clears the shared data first, so the next screen that reads ServicesContext does not see
        // the failed offer's state.
        ServicesContext.getInstance().clearAllData();
        getActivity().finish();
    }
}
