/*
 * Settings screen for a linked Nest structure. It has four switches (away mode, home mode, siren
 * notification and reporting alerts into the stream) and a deactivate button. The switches start
 * from the current site's cached nest_info, and each user toggle sends all four values to the
 * server together; a failed request flips the toggled switch back. Switches whose devices are
 * missing from the linked structure are disabled. Deactivation asks for confirmation, deletes the
 * link on the server and returns to ActivateFragment, while system back closes the activity.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.NestInfo;
import com.galtalor.android.buzz.core.dao.NestStructure;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class NestSettingsFragment extends GaltalorFragment implements GaltalorFragment.OnBackPressedListener {


    @BindView(R.id.switch_mode_away)
    SwitchCompat mSwitchAway;

    @BindView(R.id.txt_mode_away)
    TextView mTxtAway;

    @BindView(R.id.switch_mode_home)
    SwitchCompat mSwitchHome;

    @BindView(R.id.txt_mode_home)
    TextView mTxtHome;

    @BindView(R.id.switch_siren)
    SwitchCompat mSwitchSiren;

    @BindView(R.id.txt_siren)
    TextView mTxtSiren;

    @BindView(R.id.switch_alerts)
    SwitchCompat mSwitchAlerts;

    @BindView(R.id.txt_alerts)
    TextView mTxtAlerts;

    private ToolbarViews toolbarViews = new ToolbarViews();

    /**
     * One-shot flag that makes the next onCheckedChanged skip sending settings. It is set just
     * before a failed change is reverted, so the revert is not sent back to the server.
     */
    private boolean ignoreCheckChange = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_nest_settings, container, false);
        ButterKnife.bind(this, rootView);

        // --- Toolbar
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.appNameNest));


        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_back);

        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());


        return rootView;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentUser) {
        super.onViewCreatedSafe(view, savedInstanceState, currentUser);
        // Runs after ButterKnife.bind in onCreateView, so all switch and text fields are already
        // set.
        refreshSwitches();
    }

    @Override
    public boolean onBackPressedDelegate() {
        // Finishes the activity instead of returning to an earlier fragment; returning true
        // reports the press as handled.
        getActivity().finish();
        return true;
    }

    @OnClick(R.id.btn_deactivate)
    public void deactivate() {
        // Nothing is sent until the user confirms; a negative answer only closes any progress
        // dialog.
        DialogHelper.displayLogoutConfirmationDialog(getActivity(), true, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);

                // Closes any progress dialog still showing before a new one is opened for the
                // delete request.
                DialogHelper.dismissProgressDialog();

                //Set loader
                DialogHelper.displayProgressDialog(getActivity());

                // Only onFinishSafe is overridden here. It closes the dialog and swaps in
                // ActivateFragment, with no separate success or failure handling.
                ApplicationBuzz.getApiClient().deleteSiteNestStructure(CurrentSession.getCurrentSite().site_id, new ApiCallback<JSONObject>(NestSettingsFragment.this) {
                    @Override
                    public void onFinishSafe() {
                        DialogHelper.dismissProgressDialog();
                        getNestActivity().changeFragment(new ActivateFragment());
                    }
                });
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                DialogHelper.dismissProgressDialog();
            }
        });

    }

    /**
     * Each listener reads all four switches at change time, so every request carries the current
     * state of every switch, not only the toggled one.
     */
    private void bindSwitchListener(final SwitchCompat switchView) {

        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // The flag absorbs exactly one change event: after a failed request sets it, the
                // revert is skipped and the flag is cleared, so the next user toggle is sent
                // again.
                if (ignoreCheckChange) {
                    ignoreCheckChange = false;
                } else {
                    // switchView.isChecked() is passed as tmpValue so that a failure can restore
                    // !tmpValue. For example, turning siren on sends (away, home, true, alerts),
                    // and if that fails, siren is set back to false without a new request.
                    changeSettings(switchView, switchView.isChecked(), mSwitchAway.isChecked(), mSwitchHome.isChecked(), mSwitchSiren.isChecked(), mSwitchAlerts.isChecked());
                }


            }
        });

    }

    /**
     * setup switches
     * disable sensors if nest protect not related
     * change values
     */
    private void refreshSwitches() {

        // Initial values come from the cached nest_info of the current site. The listeners are
        // bound after them, so setting them sends nothing.
        mSwitchAway.setChecked(CurrentSession.getCurrentSite().nest_info.allow_away);

        mSwitchHome.setChecked(CurrentSession.getCurrentSite().nest_info.allow_home);

        mSwitchSiren.setChecked(CurrentSession.getCurrentSite().nest_info.enable_siren_notification);

        mSwitchAlerts.setChecked(CurrentSession.getCurrentSite().nest_info.report_into_stream);

        // setOnCheckedChangeListener replaces any earlier listener, so each switch holds exactly
        // one listener.
        bindSwitchListener(mSwitchAway);
        bindSwitchListener(mSwitchHome);
        bindSwitchListener(mSwitchSiren);
        bindSwitchListener(mSwitchAlerts);


        // The linked structure is looked up among the site's cached structures; if it is not
        // found, every switch stays enabled.
        String structureId = CurrentSession.getCurrentSite().nest_info.nest_structure_id;

        NestStructure nestStructure = CurrentSession.getCurrentSite().getNestStructure(structureId);

        if (nestStructure != null) {

            // With no thermostats, both mode switches and their labels are disabled.
            if (nestStructure.thermostats.size() == 0) {
                mTxtAway.setEnabled(false);
                mSwitchAway.setEnabled(false);
                mTxtHome.setEnabled(false);
                mSwitchHome.setEnabled(false);
            }

            // With no protects, the alerts and siren switches and their labels are disabled.
            if (nestStructure.protects.size() == 0) {
                mTxtAlerts.setEnabled(false);
                mSwitchAlerts.setEnabled(false);
                mTxtSiren.setEnabled(false);
                mSwitchSiren.setEnabled(false);
            }

            // This check runs only when the structure was found, and it can disable the siren even
            // when protects exist.
            if (!CurrentSession.getCurrentSite().hasDevice("box")) {
                //no box on the site: siren setting is disabled
                mTxtSiren.setEnabled(false);
                mSwitchSiren.setEnabled(false);
            }
        }


    }

    /**
     * Send the Nest settings; on failure the changed switch is reverted
     *
     * @param view                switch that was changed
     * @param tmpValue            new value of that switch
     * @param enableAway          allow away mode or not
     * @param enableHome          allow home mode or not
     * @param enableSiren         enable siren notification or not
     * @param reportSensorsAlerts enable Nest sensors alerts
     */
    private void changeSettings(final View view, final boolean tmpValue, final boolean enableAway, final boolean enableHome, final boolean enableSiren, final boolean reportSensorsAlerts) {
        // Each toggle opens its own progress dialog, which is closed in onFinish.
        DialogHelper.displayProgressDialog(getActivity());

        // The four values are sent in the order away, home, siren, alerts. There is no success
        // override, so on success the switch simply keeps its new value.
        ApplicationBuzz.getApiClient().changeSiteNestSettings(CurrentSession.getCurrentSite().site_id, enableAway, enableHome, enableSiren, reportSensorsAlerts, new ApiCallback<NestInfo>(this) {


            @Override
            public void onFailureSafe(int cause, String json_error, JSONObject content) {
                // Set before setChecked because setChecked with a changed value fires the listener
                // synchronously, which would otherwise send another request.
                ignoreCheckChange = true;

                // The cast holds because bindSwitchListener is only called with the four
                // SwitchCompat fields.
                SwitchCompat mSwitch = (SwitchCompat) view;
                mSwitch.setChecked(!tmpValue);

                NestSettingsFragment.this.handleServerFailure(cause, json_error, content);
            }

            @Override
            public void onFinish() {

                DialogHelper.dismissProgressDialog();
            }


        });
    }

    private NestActivity getNestActivity() {
        return (NestActivity) getActivity();
    }

    /**
     * Target of the toolbar back binding, injected in onCreateView; it forwards to the activity's
     * onBackPressedSafe.
     */
    class ToolbarViews {

        @OnClick(R.id.toolbar_back)
        public void back() {
            getGaltalorActivity().onBackPressedSafe();
        }
    }
}
