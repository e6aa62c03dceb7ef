/*
 * Fragment that edits a key fob's settings. It shows the fob's version and battery state and lets
 * the user assign the fob to one site user through a spinner. fillFields builds the list of
 * eligible users, then fills the spinner and the photo from that list, so the list must exist
 * before the spinner is set up. The spinner listener keeps selectedUserId current, renames the
 * device after the chosen user and swaps the photo. didUserEditOtherFields and getModifiedSettings
 * compare the spinner value with the stored user_id, treating "0" as no user.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.BindView;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.helper.ProfileHelper;
import com.galtalor.android.buzz.common.widget.BatteryIndicatorImageView;
import com.galtalor.android.buzz.common.widget.SpinnerArrayAdapter;
import com.galtalor.android.buzz.core.dao.DeviceSettings;
import com.galtalor.android.buzz.core.dao.UserSite;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceSettingsKeyFobFragment extends AbstractDeviceSettingFragment {

    @BindView(R.id.pic_user)
    ImageView mPicUser;
    @BindView(R.id.pic_keyfob)
    ImageView mPicKeyfob;
    @BindView(R.id.spinner_used_by)
    Spinner mSpinnerUsedby;

    /**
     * Eligible users in spinner order: spinner position p maps to index p - 1, because position 0
     * is the "not assigned" entry.
     */
    private List<UserSite> enabledUsers;
    /**
     * Starts as the stored user_id and then follows the spinner; null means nobody is selected.
     */
    private String selectedUserId;
    private AdapterView.OnItemSelectedListener itemSelectedListener = null;

    @Override
    int getLayoutId() {
        return R.layout.fragment_device_keyfob_layout;
    }

    @Override
    int getTitleResId() {
        return R.string.remote;
    }

    @Override
    void fillFields() {
        mEditVersion.setText(getDevice().version);
        mBatteryWarning.setVisibility(BatteryIndicatorImageView.shouldDisplayWarning(getDevice().status.battery_level) ?
                View.VISIBLE : View.INVISIBLE);
        mBatteryIndicator.setLevelFromCloud(getDevice().status.battery_level);
        // Set before the spinner is filled, so the first selection callback for the already
        // assigned user sees no change and keeps the current name.
        selectedUserId = getDevice().settings.global.user_id;

        // fill in users
        enabledUsers = new ArrayList<>();
        for (UserSite user : CurrentSession.getCurrentSite().users) {
            if (user.isEnabled()) {
                // Only enabled users with one of these four profiles can be chosen.
                if (user.hasProfile("owner") || user.hasProfile("admin")
                        || user.hasProfile("guest") || user.hasProfile("kid")) {
                    // add it
                    enabledUsers.add(user);
                }
            }
        }

        setupSpinner();
        updateUserPhoto();
    }

    @Override protected boolean didUserEditOtherFields() {
        String option = getSelectedSpinnerValue();

        // "0" is the spinner's "not assigned" key, so it is turned into null to match an empty
        // stored user_id.
        if (option.equals("0")) option = null;

        Log.e("Buzz/DeviceSettings", "settings "+getDevice().settings.global.user_id+ " / "+option);

        // Both sides empty counts as unchanged. For example, stored "42" and spinner "0" give
        // option null and eq false, and since "42" differs from null the method returns true.
        boolean eq = TextUtils.isEmpty(option) && TextUtils.isEmpty(getDevice().settings.global.user_id);
        return !eq && !(TextUtils.equals(getDevice().settings.global.user_id,option));
    }


    @Override
    public DeviceSettings getModifiedSettings() {
        // Stays null when settings are missing or the assignment is unchanged, so null means
        // nothing to save.
        DeviceSettings newVal = null;
        if (getDevice().settings != null) {
            String option = getSelectedSpinnerValue();

            if (option.equals("0")) option = null;

            boolean eq = TextUtils.isEmpty(option) && TextUtils.isEmpty(getDevice().settings.global.user_id);

            if (!eq && (TextUtils.isEmpty(getDevice().settings.global.user_id) || !getDevice().settings.global.user_id.equals(option))) {
                // Edits the device's own settings object in place and returns that same reference.
                newVal = getDevice().settings;

                // Clearing the assignment stores "0" rather than null or empty.
                if (TextUtils.isEmpty(option)) newVal.global.user_id = "0";
                else newVal.global.user_id = option;
            }
        }
        return newVal;
    }

    @NonNull private String getSelectedSpinnerValue() {
        // Falls back to "0" when nothing is selected, so callers can call equals on the result
        // without a null check.
        return mSpinnerUsedby.getSelectedItem() == null ? "0" : mSpinnerUsedby.getSelectedItem().toString();
    }

    private void updateUserPhoto() {
        // The fob picture is the default; the user photo replaces it only when selectedUserId
        // resolves to a user of the current site.
        mPicUser.setVisibility(View.GONE);
        mPicKeyfob.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(selectedUserId)) {
            UserSite userSite = CurrentSession.getCurrentSite().getUserSite(selectedUserId);
            if (userSite != null) {
                mPicUser.setVisibility(View.VISIBLE);
                mPicKeyfob.setVisibility(View.GONE);
                ProfileHelper.loadPhoto(getActivity(), mPicUser, userSite);
            }
        }
    }

    private void setupSpinner() {

        // Stays "0" (not assigned) unless the stored user_id matches one of the listed users.
        String autoSelected = "0";
        String stringUser = getString(R.string.MR_001_notAssign);
        // create array
        ArrayList<Map.Entry<String, String>> userMaps = new ArrayList<>();
        SpinnerArrayAdapter.addEntry(new SpinnerArrayAdapter.SimpleEntry<>("0", stringUser), userMaps);
        // add assigned
        for (UserSite user : enabledUsers) {
            String user_name = user.getDisplayName();
            String userId = user.user_id;
            if (user.isEnabled()) {
                // Repeats the filter from fillFields, so every entry of enabledUsers is added and
                // the position - 1 mapping holds.
                if (user.hasProfile("owner") || user.hasProfile("admin")
                        || user.hasProfile("guest") || user.hasProfile("kid")) {
                    // add it
                    SpinnerArrayAdapter.addEntry(new SpinnerArrayAdapter.SimpleEntry<>(userId, user_name), userMaps);
                }
            }
            // check if user is selected
            if (TextUtils.equals(getDevice().settings.global.user_id, user.user_id)) {
                autoSelected = user.user_id;
            }
        }
        // attach to spinner
        SpinnerArrayAdapter.createAndAttachToSpinner(getActivity(), mSpinnerUsedby, userMaps,
                autoSelected, R.layout.spinner_item_editmode, false);

        mSpinnerUsedby.setOnItemSelectedListener(getItemSelectedListener());
    }

    private AdapterView.OnItemSelectedListener getItemSelectedListener() {
        // Created once and reused, so later calls to setupSpinner attach the same instance.
        if (itemSelectedListener == null) {
            itemSelectedListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("Buzz/DeviceSettings", "selected " + position);
                    if (position == 0) {
                        Log.e("Buzz/DeviceSettings", "nobody  selected ");
                        // Acts only on a real change from a user to nobody, so the name is reset
                        // to the device label once.
                        if (selectedUserId != null) {
                            selectedUserId = null;
                            mEditName.setText(getDevice().label );
                            updateUserPhoto();
                        }
                    } else {
                        // Position 2 reads enabledUsers[1], the second eligible user, because of
                        // the leading "not assigned" entry.
                        UserSite userSite = enabledUsers.get(position - 1);
                        if (!userSite.user_id.equals(selectedUserId)) {
                            selectedUserId = userSite.user_id;
                            // auto name after the selected user
                            mEditName.setText(String.format(getString(R.string.auto_name_keyfob), userSite.getDisplayName()));
                            updateUserPhoto();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Log.e("Buzz/DeviceSettings", "nothing selected ");
                }
            };
        }
        return itemSelectedListener;
    }
}
