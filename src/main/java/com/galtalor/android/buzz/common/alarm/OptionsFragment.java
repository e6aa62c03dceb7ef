/*
 * Inflates the alarm options overlay and binds it with ButterKnife, keeping the Unbinder until the
 * view is destroyed. A click on the root view calls cancel(), which removes this fragment. call()
 * uses the current session's first site with a valid alarm to pick the number to dial.
 */
package com.galtalor.android.buzz.common.alarm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.core.dao.Site;
import com.galtalor.android.buzz.core.session.CurrentSession;

/**
 * Overlay opened from the alarm bar over the whole window. "Call" opens the dialer with the police
 * number of the site in alarm; "Cancel" or a tap outside the panel closes the overlay.
 */
public class OptionsFragment extends Fragment {

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarm_options, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Taps on the root itself, outside any child that handles clicks, close the overlay.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void call() {
        // A missing session user or no site in alarm leaves site null.
        Site site = CurrentSession.getSessionUser() == null ? null : CurrentSession.getSessionUser().getFirstSiteWithValidAlarm();
        // With no number the dialer opens on an empty tel: URI; Uri.encode escapes characters such
        // as + or spaces in the number.
        String phone = site == null || TextUtils.isEmpty(site.police_phone_number) ? "" : site.police_phone_number;
        try {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phone))));
        } catch (ActivityNotFoundException e) {
            // No dialer on this device: nothing to open.
        }
    }

    public void cancel() {
        // getFragmentManager() returns null once the fragment is detached, so a late click does
        // nothing.
        if (getFragmentManager() != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity's state
            // has been saved.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
