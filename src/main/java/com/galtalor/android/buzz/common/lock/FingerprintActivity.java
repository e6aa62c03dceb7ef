/*
 * Listens for a fingerprint and reports each outcome through a status text and a tinted, shaking
 * fingerprint image. onPrepareView binds the views, reads the challenge flag and starts listening
 * through updateUpNavButton, whose CancellationSignal field is shared by onDestroy, the retry
 * after an error and the success path. Help messages and failed reads tint the image orange and
 * restore the prompt 1600 ms later, while errors retry listening after 5 s. A successful read
 * enables fingerprint in LockAppManager, cancels listening and finishes 600 ms later.
 */
package com.galtalor.android.buzz.common.lock;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.common.Flurry;

public class FingerprintActivity extends GaltalorActivity {

    /**
     * Intent extra key; when it is absent, onPrepareView treats the screen as a challenge.
     */
    public static final String CHALLENGE_MODE_EXTRA = "challenge";

    /**
     * Replaced on every updateUpNavButton call, so onDestroy and the retry check only see the
     * latest listening session.
     */
    private CancellationSignal cancelSignal;

    @BindView(R.id.img_fingerprint)
    ImageView mFingerprint;
    @BindView(R.id.text_status)
    TextView mTextStatus;

    @BindColor(R.color.orange)
    int mOrange;
    @BindColor(R.color.green)
    int mGreen;
    @BindColor(R.color.black)
    int mBlack;

    private boolean challengeMode;
    private Animation shakeAnimation;

    /**
     * Restores the prompt and removes the tint, but not the text color, so the green set on
     * success would remain.
     */
    private Runnable resetStatusRunnable = new Runnable() {
        @Override
        public void run() {
            mTextStatus.setText(R.string.FingerprintSettingsTouchSensor);
            mFingerprint.clearColorFilter();
        }
    };

    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        setContentView(R.layout.layout_activity_fingerprint);
        ButterKnife.bind(this);
        Flurry.logPage("fingerprint");
        challengeMode = getIntent().getBooleanExtra(CHALLENGE_MODE_EXTRA, true);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        updateUpNavButton();
    }

    @Override
    protected boolean shouldNeedValidSession() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cancelSignal != null) {
            cancelSignal.cancel();
        }
    }

    @Override
    protected boolean onBackPressedDelegate() {
        // Pas moyen d'en sortir sans code grilled
        if (challengeMode) {
            // Back cannot leave a challenge; instead the whole task is sent to the background.
            moveTaskToBack(true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean shouldPresentLockScreen() {
        return false;
    }

    /**
     * Start listening for a fingerprint
     */
    private void updateUpNavButton() {
        // A fresh signal is needed each time because a cancelled one stays cancelled; below API 23
        // nothing listens and the screen only waits.
        cancelSignal = new CancellationSignal();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
            // No crypto object, no flags and a null handler, so callbacks arrive on the main
            // thread and can touch the views directly.
            fingerprintManager.authenticate(null, cancelSignal, 0,
                    new FingerprintCallback(), null);
        }

    }

    private void finishWithDelay() {
        Log.d("Buzz/Fingerprint", "Finish with delay");
        Handler handler = new Handler();
        // The 600 ms delay leaves the green result on screen before finish().
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("Buzz/Fingerprint", "finish()");
                finish();
            }
        }, 600);
    }

    @Override
    protected boolean shouldDisplayAlarm() {
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private class FingerprintCallback extends FingerprintManager.AuthenticationCallback {

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            mTextStatus.setText(errString);
            mTextStatus.startAnimation(shakeAnimation);
            mFingerprint.startAnimation(shakeAnimation);
            // Errors tint orange but schedule no reset, so the error text stays until a later
            // callback changes it.
            mFingerprint.setColorFilter(mOrange);

            // Listens again after 5 s, unless the listener was cancelled meanwhile (destroy, success)
            // or the error is that cancel's own.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when it runs, so it checks whichever signal is current 5000
                    // ms later.
                    if (!cancelSignal.isCanceled()) {
                        updateUpNavButton();
                    }
                }
            }, 5000);
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            mTextStatus.setText(helpString);
            mTextStatus.startAnimation(shakeAnimation);
            mFingerprint.startAnimation(shakeAnimation);
            mFingerprint.setColorFilter(mOrange);

            // On reset apres 1600ms
            mTextStatus.removeCallbacks(resetStatusRunnable);
            mTextStatus.postDelayed(resetStatusRunnable, 1600);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            mTextStatus.setText(R.string.FingerprintSettingsRecognized);
            mTextStatus.setTextColor(mGreen);
            mFingerprint.setColorFilter(mGreen);

            LockAppManager.setFingerprintEnabled(true);

            // Cancelling marks the signal, so a pending error retry will not start listening
            // again.
            cancelSignal.cancel();

            // Stops an earlier help or failure reset from overwriting the recognized message
            // during the delay.
            mTextStatus.removeCallbacks(resetStatusRunnable);

            finishWithDelay();
        }

        @Override
        public void onAuthenticationFailed() {
            mTextStatus.setText(R.string.FingerprintSettingsTryAgain);
            mTextStatus.startAnimation(shakeAnimation);
            mFingerprint.startAnimation(shakeAnimation);
            mFingerprint.setColorFilter(mOrange);

            // Dropping the pending reset first restarts the 1600 ms delay: failures at 0 and 1000
            // ms restore the prompt at 2600 ms, not 1600 ms.
            mTextStatus.removeCallbacks(resetStatusRunnable);
            mTextStatus.postDelayed(resetStatusRunnable, 1600);
        }
    }

}
