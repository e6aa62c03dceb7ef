/*
 * Settings screen for turning the app's passcode and fingerprint locks on and off through
 * LockAppManager. Enabling either lock opens a separate activity, so the screen learns the new
 * state only when it resumes. refreshLockOptions derives which controls are visible, and their
 * labels, from the current lock flags. onResumeSafe compares the labels from the previous refresh
 * with the current flags to confirm a lock that was just enabled, then refreshes.
 */
package com.galtalor.android.buzz.activity.dashboard.myaccount;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.AndroidPermissionHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.lock.FingerprintActivity;
import com.galtalor.android.buzz.common.lock.LockAppManager;
import com.galtalor.android.buzz.common.lock.PadlockCodeActivity;

public class ManageLockFragment extends GaltalorFragment {

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and are null until then.
     */
    @BindView(R.id.passcode_mgmt)
    ViewGroup mEnableButton;

    @BindView(R.id.passcode_mgmt_txt)
    TextView mEnableText;

    @BindView(R.id.fingerprint_mgmt)
    ViewGroup mEnableFingerprintButton;

    @BindView(R.id.fingerprint_mgmt_txt)
    TextView mEnableFingerprintText;

    @BindView(R.id.edit_passcode)
    ViewGroup mEditCodeButton;




    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_code_mgmt, container, false);
        // Binds the fields and the @OnClick handlers below; the handlers stay inactive until this
        // call.
        ButterKnife.bind(this, view);

        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.endNewToolbar(getActivity());

        return view;
    }

    @Override
    public void onResumeSafe() {
        // A label that still reads "Enable" while the lock is now on means the lock was enabled in
        // the launched activity, so a confirmation is shown. The refresh below then changes the
        // label to "Disable", so the message appears only once.
        if (LockAppManager.isCodeLockEnabled() && mEnableText.getText().toString().equals(getString(R.string.PadLockSettingsEnable))) {
            SnackbarHelper.displayInformation(R.string.PadLockSettingsEnabled, getActivity());
        }

        if (LockAppManager.isFingerprintLockEnabled() && mEnableFingerprintText.getText().toString().equals(getString(R.string.FingerprintSettingsEnable))) {
            SnackbarHelper.displayInformation(R.string.FingerprintSettingsEnabled, getActivity());
        }

        // This must run after the checks above, because it overwrites the labels they compare.
        refreshLockOptions();
    }



    @OnClick(R.id.passcode_mgmt)
    public void managePasscode() {
        // Disabling happens here and refreshes at once. Enabling is delegated to the code activity
        // and is reflected when this screen resumes.
        if (LockAppManager.isCodeLockEnabled())
        {
            LockAppManager.deleteCode();
            SnackbarHelper.displayInformation(R.string.PadLockSettingsDisabled, getActivity());
            refreshLockOptions();
        } else {
            Intent i = new Intent(getActivity(), PadlockCodeActivity.class);
            // Same intent as editPasscode, so enabling and editing the code open the activity
            // identically.
            i.putExtra(PadlockCodeActivity.CHALLENGE_MODE_EXTRA, false);
            getActivity().startActivity(i);
        }
    }

    @OnClick(R.id.edit_passcode)
    public void editPasscode() {
        Intent i = new Intent(getActivity(), PadlockCodeActivity.class);
        i.putExtra(PadlockCodeActivity.CHALLENGE_MODE_EXTRA, false);
        getActivity().startActivity(i);
    }

    @OnClick(R.id.fingerprint_mgmt)
    public void manageFingerprint() {
        // Below API 23 a click does nothing at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On denial the listener is empty, so the lock state and the screen stay unchanged.
            AndroidPermissionHelper.Builder.goWithPermission(getActivity(), Manifest.permission.USE_FINGERPRINT, R.string.AndroidPermission_fingerprintNeeded_text2, R.string.AndroidPermission_fingerprintNeeded_text3, new AndroidPermissionHelper.PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    if (LockAppManager.isFingerprintLockEnabled())
                    {
                        LockAppManager.setFingerprintEnabled(false);
                        SnackbarHelper.displayInformation(R.string.FingerprintSettingsDisabled, getActivity());
                        refreshLockOptions();
                    }
                    else {
                        // Enabling goes through the hardware and enrollment checks; disabling does
                        // not.
                        checkFingerprintRequirements2();
                    }
                }

                @Override
                public void onPermissionDenied() {

                }
            }).start();
        }
    }

    /**
     * FingerprintManager and getSystemService(Class) need API 23; the only caller runs inside the
     * SDK check in manageFingerprint.
     */
    @TargetApi(23)
    private void checkFingerprintRequirements2()
    {
        FingerprintManager fingerprintManager = getActivity().getSystemService(FingerprintManager.class);
        // Hardware is checked before enrolled fingerprints, so a device without a sensor gets the
        // no-hardware message. The fingerprint screen opens only when both checks pass.
        if (!fingerprintManager.isHardwareDetected())
        {
            showMessageDialog(R.string.FingerprintSettingsNoHardware);
        }
        else if (!fingerprintManager.hasEnrolledFingerprints())
        {
                showMessageDialog(R.string.FingerprintSettingsNoFingerprint);
            }
        else
        {
            // Everything is ready. Go to the fingerprint screen.
            Log.d("Buzz/CodeFragment", "checkFingerprintRequirements()");
            Intent i = new Intent(getActivity(), FingerprintActivity.class);
            // This uses a literal "challenge" key rather than the PadlockCodeActivity constant
            // used for the passcode screen.
            i.putExtra("challenge", false);
            getActivity().startActivity(i);
        }
    }

    private void showMessageDialog(@StringRes int messageId)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(messageId);
        // A null listener on OK just dismisses the dialog, and the dismiss listener below does
        // nothing, so the dialog only shows information.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        builder.show();
    }



    /**
     * There are three exclusive states, and the code lock wins if both flags are set. With the
     * code lock on, the passcode toggle reads "Disable", the edit button shows and fingerprint is
     * hidden. With fingerprint on, only its toggle shows, reading "Disable". With neither on, the
     * passcode toggle reads "Enable", and fingerprint is offered only on API 23 and above.
     */
    private void refreshLockOptions() {
        if (LockAppManager.isCodeLockEnabled()) {
            mEnableButton.setVisibility(View.VISIBLE);
            mEnableText.setText(R.string.PadLockSettingsDisable);
            mEditCodeButton.setVisibility(View.VISIBLE);
            // Hiding fingerprint while a code is set means the two locks are never offered
            // together here.
            mEnableFingerprintButton.setVisibility(View.GONE);
        } else if (LockAppManager.isFingerprintLockEnabled()) {
            mEnableButton.setVisibility(View.GONE);
            mEditCodeButton.setVisibility(View.GONE);
            mEnableFingerprintButton.setVisibility(View.VISIBLE);
            mEnableFingerprintText.setText(R.string.FingerprintSettingsDisable);
        }
        else
        {
            mEnableButton.setVisibility(View.VISIBLE);
            mEnableText.setText(R.string.PadLockSettingsEnable);
            mEditCodeButton.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mEnableFingerprintButton.setVisibility(View.VISIBLE);
                mEnableFingerprintText.setText(R.string.FingerprintSettingsEnable);
            }else {
                mEnableFingerprintButton.setVisibility(View.GONE);
            }
        }
    }
}
