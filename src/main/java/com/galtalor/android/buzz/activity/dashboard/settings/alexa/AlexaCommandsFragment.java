/*
 * Shows the Alexa commands explanation screen. It inflates its layout, binds views, and rebuilds
 * the activity toolbar with the Alexa title and a back button whose clicks reach
 * ToolbarViews.back().
 */
package com.galtalor.android.buzz.activity.dashboard.settings.alexa;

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

public class AlexaCommandsFragment extends GaltalorFragment {

    /* Toolbar */
    private ToolbarViews toolbarViews = new ToolbarViews();

    private boolean explained = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_alexa_commands, container, false);
        ButterKnife.bind(this, view);

        // Toolbar
        ToolbarHelper.startNewToolbar(getActivity());
        // Components are added between startNewToolbar and endNewToolbar. The title is set after
        // the title layout is added, and inject binds toolbarViews last, once every component is
        // in place.
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.settings_amazonAlexa));
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_back);
        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());

        return view;
    }

    /**
     * Receives the toolbar back click and routes it through the activity's safe back handling.
     */
    class ToolbarViews {

        @OnClick(R.id.toolbar_back)
        public void back() {
            getGaltalorActivity().onBackPressedSafe();
        }
    }
}
