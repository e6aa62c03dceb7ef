/*
 * Main Alexa settings menu. It rebuilds the toolbar and shows the settings group only when the
 * current user has a selected Alexa site. After a short delay it shows a confirmation if
 * AlexaActivity reports a passcode change, and resets the flag so the message appears once. Each
 * of its four clickable rows hands AlexaActivity a new setup, commands, site or passcode fragment.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.alexa;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.dao.User;

public class AlexaSettingsFragment extends GaltalorFragment {

    /* Toolbar */
    private ToolbarViews toolbarViews = new ToolbarViews();

    /**
     * onViewCreatedSafe shows or hides this group, depending on the user's alexa_selected_site_id.
     */
    @BindView(R.id.alexa_container_settings)
    ViewGroup mContainerSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_alexa_settings, container, false);
        ButterKnife.bind(this, view);

        // Toolbar
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.settings_amazonAlexa));
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_back);
        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());

        return view;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentUser) {
        super.onViewCreatedSafe(view, savedInstanceState, currentUser);

        // TextUtils.isEmpty treats both null and "" as no site, so in either case the group is
        // GONE.
        if (!TextUtils.isEmpty(currentUser.alexa_selected_site_id))
            mContainerSettings.setVisibility(View.VISIBLE);
        else
            mContainerSettings.setVisibility(View.GONE);

        // Show the passcode change confirmation after a short delay
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                Log.e("Buzz/AlexaSettingsF", "getAlexaActivity().didUserChangeCode() " + getAlexaActivity().didUserChangeCode());
                if (getAlexaActivity().didUserChangeCode()) {
                    // The flag is read inside the posted runnable, not at once. Resetting it
                    // before the snackbar means that coming back here again does not repeat the
                    // message.
                    getAlexaActivity().setUserChangedCode(false);
                    SnackbarHelper.displayInformation(R.string.alexa_menu_changePasscode_validation, getActivity());
                }
            }
        }, 250);
    }

    @OnClick(R.id.alexa_container_setup)
    public void setUpAlexa() {

        // Each row builds a new fragment instance and hands it to AlexaActivity.changeFragment.
        getAlexaActivity().changeFragment(new AlexaSetupFragment());
    }

    @OnClick(R.id.alexa_container_howto)
    public void explainAlexa() {

        getAlexaActivity().changeFragment(new AlexaCommandsFragment());
    }

    @OnClick(R.id.alexa_container_change_site)
    public void changeAlexaSite() {

        getAlexaActivity().changeFragment(new AlexaSitesFragment());
    }

    @OnClick(R.id.alexa_container_passcode)
    public void changeAlexaPasscode() {

        getAlexaActivity().changeFragment(new AlexaCodeFragment());
    }

    /**
     * Assumes the host is AlexaActivity, which holds the passcode-change flag that this fragment
     * reads.
     */
    private AlexaActivity getAlexaActivity() {

        return (AlexaActivity) getActivity();
    }

    class ToolbarViews {

        @OnClick(R.id.toolbar_back)
        public void back() {
            getGaltalorActivity().onBackPressedSafe();
        }
    }
}
