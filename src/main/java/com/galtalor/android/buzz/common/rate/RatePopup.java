/*
 * Builds the rate dialog from the two flags that newInstance stores, binds its views through
 * ButterKnife, and maps each button and the cancel path onto AppRateManager calls before
 * dismissing. The remind_me flag sets both the later button's label and what pressing it does, so
 * the label the user sees always matches the action taken. The yes path tries the store app first
 * and falls back to the web page. The no path hands off to AskWhyPopup.
 */
package com.galtalor.android.buzz.common.rate;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;

/**
 * Asks the user to rate the app. Yes opens the store page, no opens AskWhyPopup, later asks again
 * after the AppRateManager thresholds. When the popup comes back after a "later", the later
 * button turns into "never ask again".
 */
public class RatePopup extends DialogFragment {

    /**
     * These keys are read back through getArguments() in onCreateView and isRemindMe, so the popup
     * must be created with newInstance, which puts the bundle in place.
     */
    private static final String ARG_REMIND_ME = "remind_me";
    private static final String ARG_MAJOR_UPDATE = "major_update";

    @BindView(R.id.rate_title)
    TextView mTitle;
    @BindView(R.id.rate_later)
    TextView mLater;

    /**
     * The flags are stored as fragment arguments rather than fields, so they survive the system
     * recreating the fragment.
     */
    public static RatePopup newInstance(boolean remindMe, boolean majorUpdate) {
        RatePopup popup = new RatePopup();
        Bundle args = new Bundle();
        args.putBoolean(ARG_REMIND_ME, remindMe);
        args.putBoolean(ARG_MAJOR_UPDATE, majorUpdate);
        popup.setArguments(args);
        return popup;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Drops the dialog's title bar so only the inflated layout shows.
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return d;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_rate, container, false);
        ButterKnife.bind(this, rootView);
        // A major update swaps the title text, and a popup that is already a reminder shows the
        // never text on the later button.
        mTitle.setText(getArguments().getBoolean(ARG_MAJOR_UPDATE) ? R.string.appRating_update_title : R.string.appRating_title);
        mLater.setText(isRemindMe() ? R.string.appRating_never : R.string.appRating_later);
        return rootView;
    }

    /**
     * Back press and outside taps count as "later".
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        AppRateManager.resetInstallState(true);
    }

    @OnClick(R.id.rate_yes)
    public void rate() {
        AppRateManager.setNeverAskAgain(false);
        String packageName = getActivity().getPackageName();
        try {
            // The market: scheme opens the store app. A device without one throws
            // ActivityNotFoundException, which the catch turns into the web page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // Play store not found, fallback to browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        // Dismisses in both branches, only after the store page has been launched.
        dismiss();
    }

    @OnClick(R.id.rate_no)
    public void askWhy() {
        // AskWhyPopup decides whether asking stops for good.
        new AskWhyPopup().show(getFragmentManager(), null);
        // The follow-up is shown before dismissing, while this fragment still has its fragment
        // manager.
        dismiss();
    }

    @OnClick(R.id.rate_later)
    public void later() {
        // On a reminder (remind_me set), later means never, so setNeverAskAgain(true) is called.
        // On a first showing, the install state is reset exactly as onCancel does.
        if (isRemindMe()) {
            AppRateManager.setNeverAskAgain(true);
        } else {
            AppRateManager.resetInstallState(true);
        }
        dismiss();
    }

    /**
     * Gives false when the argument was never put.
     */
    private boolean isRemindMe() {
        return getArguments().getBoolean(ARG_REMIND_ME);
    }
}
