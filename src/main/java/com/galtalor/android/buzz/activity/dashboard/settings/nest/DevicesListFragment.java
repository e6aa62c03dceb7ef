/*
 * Confirmation screen of the Nest flow. It shows one structure's name and device names and, on
 * validate, links that structure to the current site on the server. The structure id arrives in
 * the arguments under BUNDLE_STRUCTURE_ID and is resolved against the current site's cached
 * structures in onCreateView, while the texts are filled later in onViewCreatedSafe. A successful
 * change replaces this screen with NestSettingsFragment inside NestActivity, and a failure goes to
 * the shared server-failure handling.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.NestDevice;
import com.galtalor.android.buzz.core.dao.NestInfo;
import com.galtalor.android.buzz.core.dao.NestStructure;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class DevicesListFragment extends GaltalorFragment {

    /**
     * Argument key whose value is read as a String structure id in onCreateView.
     */
    public final static String BUNDLE_STRUCTURE_ID = "structure";
    @BindView(R.id.txt_confirm)
    TextView mTxtConfirm;

    @BindView(R.id.txt_list_devices)
    TextView mListDevices;

    /**
     * Stays null when there are no arguments or when the id matches no cached structure; in that
     * case onViewCreatedSafe leaves both texts as inflated.
     */
    private NestStructure nestStructure = null;

    private ToolbarViews toolbarViews = new ToolbarViews();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (getArguments() != null) {
            String strId = getArguments().getString(BUNDLE_STRUCTURE_ID);

            nestStructure = CurrentSession.getCurrentSite().getNestStructure(strId);
        }


        View rootView = inflater.inflate(R.layout.fragment_nest_devices, container, false);
        ButterKnife.bind(this, rootView);


        // --- Toolbar
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.nestStructuresTitle));

        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_back);

        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());

        return rootView;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentUser) {
        super.onViewCreatedSafe(view, savedInstanceState, currentUser);


        if (nestStructure != null) {

            // The confirm string takes two format arguments: the site label first, then the
            // structure name.
            mTxtConfirm.setText(getString(R.string.nestStructureConfirm, CurrentSession.getCurrentSite().label, nestStructure.structure_name));

            StringBuilder stringBuilder = new StringBuilder();

            // Lists one device name per line, thermostats first and then protects. For example,
            // thermostats [Hall] and protects [Kitchen] give "Hall\nKitchen\n", including the
            // trailing newline.
            for (NestDevice device : nestStructure.thermostats) {
                stringBuilder.append(device.device_name);
                stringBuilder.append('\n');
            }

            for (NestDevice protect : nestStructure.protects) {
                stringBuilder.append(protect.device_name);
                stringBuilder.append('\n');
            }

            mListDevices.setText(stringBuilder.toString());

        }
    }

    @OnClick(R.id.btn_validate)
    public void validate() {

        // The progress dialog opened here is closed in the callback's onFinish.
        DialogHelper.displayProgressDialog(getActivity());

        // Sends the site id with the chosen structure's id. nestStructure is read at click time,
        // and the server's reply reaches onSuccessSafe as an Object that is cast to NestInfo.
        ApplicationBuzz.getApiClient().changeSiteNestStructure(CurrentSession.getCurrentSite().site_id, nestStructure.structure_id, new ApiCallback(this) {
            @Override
            public void onSuccessSafe(Object o) {
                onStructureChanged((NestInfo) o);
            }

            @Override
            public void onFailureSafe(int cause, String json_error, JSONObject content) {
                DevicesListFragment.this.handleServerFailure(cause, json_error, content);
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();
            }

            public void onStructureChanged(NestInfo nestInfo) {
                // Moves on to the settings screen, which takes its values from CurrentSession
                // rather than from this nestInfo.
                getNestActivity().changeFragment(new NestSettingsFragment());
            }
        });
    }


    private NestActivity getNestActivity() {
        return (NestActivity) getActivity();
    }

    /**
     * Target of the toolbar back binding; it forwards to the activity's onBackPressedSafe.
     */
    class ToolbarViews {

        @OnClick(R.id.toolbar_back)
        public void back() {
            getGaltalorActivity().onBackPressedSafe();
        }
    }
}
