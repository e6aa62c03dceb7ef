/*
 * Shows two privacy switches for the current site, presence and automatic shutter, and hides each
 * one when the site lacks the device it needs. Every user toggle is sent to the server. Both
 * switches start from the site's stored values and are flipped back when a request fails. A single
 * suppressSwitchChange flag, shared by both listeners, makes a listener skip the request that the
 * programmatic flip-back would otherwise send.
 */
package com.galtalor.android.buzz.activity.dashboard.settings;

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

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class PrivacySettingsFragment extends GaltalorFragment {

    @BindView(R.id.txt_shutter)  TextView mTxtShutter;
    @BindView(R.id.container_presence)  ViewGroup mContainerPresence;
    @BindView(R.id.container_shutter)  ViewGroup mContainerShutter;
    @BindView(R.id.switch_presence)  SwitchCompat mSwitchPresence;
    @BindView(R.id.switch_shutter)  SwitchCompat mSwitchShutter;

    /**
     * Shared by both switches; only the switch being flipped back fires its listener, and that
     * listener consumes the flag.
     */
    private boolean suppressSwitchChange = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_settings_privacy, container, false);
        ButterKnife.bind(this, mainView);

        //Toolbar
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.appNamePrivacy));
        ToolbarHelper.endNewToolbar(getActivity());

        return mainView;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);

        updateSwitches();
    }

    /**
     * Checked states are set before the listeners are attached, so filling in the stored values
     * sends no request.
     */
    private void updateSwitches() {
        mSwitchPresence.setChecked(CurrentSession.getCurrentSite().presence_enabled);
        mSwitchShutter.setChecked(CurrentSession.getCurrentSite().shutter_automatic_enabled);

        boolean hasBox = CurrentSession.getCurrentSite().hasDevice("box");
        boolean hasCamera = CurrentSession.getCurrentSite().hasDevice("camera");

        // Without a "box" device, the presence row is hidden and the shutter text is replaced with
        // another string. Without a "camera", the shutter row is hidden. A site with neither
        // device has both rows hidden.
        if (!hasBox) {
            mContainerPresence.setVisibility(View.GONE);
            mTxtShutter.setText(R.string.SettingPrivacy_000_text3);
        }
        if (!hasCamera) {
            mContainerShutter.setVisibility(View.GONE);
        }

        mSwitchPresence.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both listeners use the same one-shot pattern: a true flag means this change came
                // from a failed request being flipped back, so the flag is cleared and no new
                // request is sent.
                if (suppressSwitchChange) {
                    suppressSwitchChange = false;
                } else {
                    onPresenceChange(mSwitchPresence.isChecked());
                }
            }
        });

        mSwitchShutter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (suppressSwitchChange) {
                    suppressSwitchChange = false;
                } else {
                    onShutterChange(mSwitchShutter.isChecked());
                }
            }
        });
    }

    public void onPresenceChange(final boolean checked) {
        DialogHelper.displayProgressDialog(getActivity());
        // The presence value goes in the fourth settings argument; the second and third are null.
        ApplicationBuzz.getApiClient().changeSiteSettings(CurrentSession.getCurrentSite().site_id, null, null, checked, new ApiCallback<JSONObject>(this) {
            @Override
            public void onFailureSafe(int cause, String json_error, JSONObject content) {
                // The flag is set before setChecked because setChecked runs the listener
                // immediately when the state changes. For example, enabling fails,
                // setChecked(false) fires the listener, and the listener clears the flag and
                // returns without a request.
                suppressSwitchChange = true;
                mSwitchPresence.setChecked(!checked);
                handleServerFailure(cause, json_error, content);
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    public void onShutterChange(final boolean checked) {
        DialogHelper.displayProgressDialog(getActivity());
        // The shutter value goes in the third argument, with the second and fourth null; failure
        // handling mirrors onPresenceChange.
        ApplicationBuzz.getApiClient().changeSiteSettings(CurrentSession.getCurrentSite().site_id, null, checked, null, new ApiCallback<JSONObject>(this) {
            @Override
            public void onFailureSafe(int cause, String json_error, JSONObject content) {
                suppressSwitchChange = true;
                mSwitchShutter.setChecked(!checked);
                handleServerFailure(cause, json_error, content);
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();
            }
        });
    }
}
