/*
 * Entry screen of the Nest flow inside NestActivity. It inflates the activation layout and
 * rebuilds the activity's shared toolbar with a title and a back control. The activate button then
 * routes the user by the cached nest_info status of the current site: "incomplete" leads to
 * choosing a structure, and anything else leads to the web login. System back closes the whole
 * activity rather than returning to an earlier fragment.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.dao.NestInfo;
import com.galtalor.android.buzz.core.session.CurrentSession;

public class ActivateFragment extends GaltalorFragment implements GaltalorFragment.OnBackPressedListener {

    /**
     * Holds the toolbar back click. The toolbar views are reached through the activity, so they
     * are bound by ToolbarHelper.inject rather than by the fragment's own ButterKnife.bind.
     */
    private ToolbarViews toolbarViews = new ToolbarViews();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_nest_activate, container, false);
        ButterKnife.bind(this, rootView);

        // --- Toolbar
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.appNameNest));

        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_back);

        ToolbarHelper.endNewToolbar(getActivity());
        // Runs after the toolbar_back component has been added, so the back view this binding
        // looks up is present.
        ToolbarHelper.inject(toolbarViews, getActivity());

        return rootView;
    }


    @OnClick(R.id.btn_activate)
    public void activate() {

        final NestInfo nestInfo = CurrentSession.getCurrentSite().nest_info;

        //display the nest login fragment depending of the status of the structure

        if (TextUtils.equals(nestInfo.status, "incomplete")) //go to structures list
        {
            // TextUtils.equals treats a null status as unequal, so a null status falls through to
            // the web login branch.
            getNestActivity().changeFragment(new StructuresListFragment());
        } else {
            getNestActivity().changeFragment(new WebLoginFragment());
        }


    }

    @Override
    public boolean onBackPressedDelegate() {
        getActivity().finish();
        // Returning true reports the back press as handled once the activity is finishing.
        return true;
    }

    private NestActivity getNestActivity() {
        return (NestActivity) getActivity();
    }

    class ToolbarViews {

        @OnClick(R.id.toolbar_back)
        public void back() {
            getGaltalorActivity().onBackPressedSafe();
        }
    }

}
