/*
 * Reuses the phone screen and reveals only the admin actions (edit address, edit users) that the
 * parent hides.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.galtalor.android.buzz.core.dao.User;

/**
 * The owner's screen of the running service: the phone screen, plus changing the site address and
 * which community members may use the service.
 */
public class AxaHomeFragment extends AxaPhoneFragment {

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User user) {
        super.onViewCreatedSafe(view, savedInstanceState, user);
        // Must come after the super call, because AxaPhoneFragment sets mAdminActions to GONE
        // there and this line overrides it.
        mAdminActions.setVisibility(View.VISIBLE);
    }
}
