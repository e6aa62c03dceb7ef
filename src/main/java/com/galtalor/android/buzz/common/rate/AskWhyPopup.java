/*
 * Collects a written reason from a user who chose not to rate, sends it as feedback and records
 * how rating prompts continue. Closing or cancelling sets the never-ask flag through
 * AppRateManager. Sending turns asking off with the never-ask flag cleared, shows a progress
 * dialog and posts the message with the user id, platform level, app version and device name. The
 * dialog dismisses itself, after a thanks message, when the feedback callback finishes.
 */
package com.galtalor.android.buzz.common.rate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class AskWhyPopup extends DialogFragment {

    @BindView(R.id.message)
    EditText mMessage;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // Has to run before the dialog gets its content, which DialogFragment sets after
        // onCreateView, so it belongs here.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return d;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_rate_ask_why, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // safety check
        if(getDialog() == null || getDialog().getWindow() == null)
            return;
        // The window exists only once the dialog is created, so the full width and the fixed 350
        // dp height are applied here rather than in onCreateView.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, UxHelper.dpToPx(350f));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A back press or outside touch counts the same as the close button.
        closeWithNeverAsk();
    }

    @OnClick(R.id.close)
    public void close() {
        closeWithNeverAsk();
    }

    @OnClick(R.id.send)
    public void send() {
        // stop asking for a rating once feedback is sent
        AppRateManager.setNeverAskAgain(false);

        DialogHelper.displayProgressDialog(getActivity());
        // Sends the user id, a platform label such as "Android 23", a version label such as "1.2.3
        // (45)", the device name, the "rate-us" category and the typed text.
        ApplicationBuzz.getApiClient().sendFeedback(CurrentSession.getSessionUser().user_id,
                "Android " + android.os.Build.VERSION.SDK_INT,
                getAppVersionLabel(), getDeviceName(),
                "rate-us",
                mMessage.getText().toString(),
                new ApiCallback<JSONObject>(this) {
                    @Override
                    public void onFinishSafe() {
                        DialogHelper.dismissProgressDialog();
                        SnackbarHelper.displayInformation(R.string.appRating_thanks, AskWhyPopup.this.getActivity());
                        // The popup stays open under the progress dialog until this callback runs.
                        AskWhyPopup.this.dismiss();
                    }
                });
    }

    private void closeWithNeverAsk() {
        AppRateManager.setNeverAskAgain(true);
        dismiss();
    }

    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix check is case-sensitive. Manufacturer "maker" with model "maker X1" gives
        // "Maker X1" instead of "Maker maker X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private String capitalize(String s) {
        // Only the first character is uppercased; null or empty input yields an empty string.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    private String getAppVersionLabel() {
        // Stays "Not found" if the package lookup fails. getActivity() must be attached when this
        // runs, as it is during send.
        String versionLabel = "Not found";

        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionLabel = pInfo.versionName + " (" + pInfo.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            // silent fail
        }

        return versionLabel;
    }
}
