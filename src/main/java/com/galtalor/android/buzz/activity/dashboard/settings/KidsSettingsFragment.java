/*
 * Lets the user turn the current site's kids setting on or off with one switch, sends each change
 * to the server, and flips the switch back if the request fails. The switch starts from the site's
 * kids_enabled value. A flag tells the change listener to ignore the programmatic flip-back, so it
 * does not send a second request.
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

public class KidsSettingsFragment extends GaltalorFragment {

    @BindView(R.id.switch_notif) SwitchCompat mSwitchNotif;

    /**
     * Set just before the failure handler flips the switch back; the listener clears it on its
     * next call and skips the API request.
     */
    private boolean suppressNotifChange = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_settings_kids, container, false);
        ButterKnife.bind(this, mainView);

        //Toolbar
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.appNameKids));
        ToolbarHelper.endNewToolbar(getActivity());

        return mainView;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);

        // Set before the listener is attached, so loading the stored value sends no request.
        mSwitchNotif.setChecked(CurrentSession.getCurrentSite().kids_enabled);
        mSwitchNotif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // CompoundButton calls this listener only when the checked state actually changes,
                // so the flip-back in onFailureSafe always reaches here and consumes the flag. For
                // example, the user turns the switch on and the request fails: the flag is set,
                // setChecked(false) fires this listener, the flag is reset, and no second request
                // is sent.
                if (suppressNotifChange) {
                    suppressNotifChange = false;
                } else {
                    changeNotifSettings(mSwitchNotif.isChecked());
                }
            }
        });
    }

    private void changeNotifSettings(final boolean enabled) {
        DialogHelper.displayProgressDialog(getActivity());
        // Only the second settings argument carries a value here; the other two are null. The
        // progress dialog shown just above is dismissed in onFinish.
        ApplicationBuzz.getApiClient().changeSiteSettings(CurrentSession.getCurrentSite().site_id, enabled, null, null, new ApiCallback<JSONObject>(this) {
            @Override
            public void onFailureSafe(int cause, String json_error, JSONObject content) {
                // The flag must be set before setChecked, because setChecked runs the listener
                // immediately when the state changes.
                suppressNotifChange = true;
                mSwitchNotif.setChecked(!enabled);
                handleServerFailure(cause,json_error,content);
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();
            }
        });
    }
}
