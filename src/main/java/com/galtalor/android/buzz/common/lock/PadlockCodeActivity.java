/*
 * Shows a ten-digit keypad with four indicator dots, and either checks the stored lock code or
 * sets a new one, depending on the CreateCode extra. Each tap adds the button's text to
 * enteredCode and lights the matching dot. On the fourth digit onClick either checks
 * LockAppManager.matchesCode or, when setting a code, asks for it twice and saves it with
 * registerCode. Wrong codes go to updateUpNavButton, which counts them and, on the third, clears
 * the session and restarts the app, and back only leaves the screen while a new code is being set.
 */
package com.galtalor.android.buzz.common.lock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.common.Flurry;
import com.galtalor.android.buzz.common.helper.DialogHelper;

public class PadlockCodeActivity extends GaltalorActivity implements View.OnClickListener {

    /**
     * When the extra is true or missing the screen verifies the existing code, and when false it
     * sets a new one.
     */
    public static final String CHALLENGE_MODE_EXTRA = "CreateCode";

    @BindView(R.id.btn_n0)
    TextView mBtn0;
    @BindView(R.id.btn_n1)
    TextView mBtn1;
    @BindView(R.id.btn_n2)
    TextView mBtn2;
    @BindView(R.id.btn_n3)
    TextView mBtn3;
    @BindView(R.id.btn_n4)
    TextView mBtn4;
    @BindView(R.id.btn_n5)
    TextView mBtn5;
    @BindView(R.id.btn_n6)
    TextView mBtn6;
    @BindView(R.id.btn_n7)
    TextView mBtn7;
    @BindView(R.id.btn_n8)
    TextView mBtn8;
    @BindView(R.id.btn_n9)
    TextView mBtn9;

    @BindView(R.id.container_rounds)
    LinearLayout mContainerRounds;

    @BindView(R.id.txt_title)
    TextView mTitle;

    @BindView(R.id.error_msg)
    TextView mError;

    /**
     * Digits typed since the last reset; digitCount tracks its length and is always reset with it.
     */
    private String enteredCode = "";
    private int digitCount = 0;
    /**
     * Counts wrong codes for this activity instance only and is never reset.
     */
    private int failedAttempts = 0;
    /**
     * First of the two entries when setting a code; empty means the first entry is still pending.
     */
    private String firstEntry = "";

    private boolean createCodeMode = true;

    @Override
    public void onPrepareView(Bundle savedInstanceState) {

        setContentView(R.layout.layout_activity_code);

        // Binding Butter Knife ^^
        ButterKnife.bind(this);
        Flurry.logPage("padlock");

        createCodeMode = getIntent().getBooleanExtra(CHALLENGE_MODE_EXTRA, true);

        // The digit buttons share this activity as their listener; the back button is wired to
        // resetUI by the binding instead.
        mBtn0.setOnClickListener(this);
        mBtn1.setOnClickListener(this);
        mBtn2.setOnClickListener(this);
        mBtn3.setOnClickListener(this);
        mBtn4.setOnClickListener(this);
        mBtn5.setOnClickListener(this);
        mBtn6.setOnClickListener(this);
        mBtn7.setOnClickListener(this);
        mBtn8.setOnClickListener(this);
        mBtn9.setOnClickListener(this);

        // In verify mode the title asks for the code, and otherwise it asks for a new one.
        if (createCodeMode) {
            mTitle.setText(R.string.PadLockEnterCode);
        } else {
            mTitle.setText(R.string.PadLockNewCode);
        }
    }

    @Override
    protected boolean shouldPresentLockScreen() {
        return false;
    }

    @Override
    protected boolean shouldDisplayAlarm() {
        return false;
    }

    @Override
    protected boolean onBackPressedDelegate() {
        // Pas moyen d'en sortir sans code grilled
        if (createCodeMode) {
            moveTaskToBack(true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * set visible title about remaining attempts
     */
    @SuppressLint("SetTextI18n")
    private void updateUpNavButton() {
        // Handles one wrong code: it counts it, shakes the dots and clears the entry so the next
        // tap starts a fresh code.
        failedAttempts++;
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        mContainerRounds.startAnimation(shake);
        digitCount = 0;
        enteredCode = "";

        // The third failure turns the dots red, clears the session behind a progress dialog and
        // restarts the app.
        if (failedAttempts == LockAppManager.NUMBER_UNLOCK_ATTEMPTS_ALLOWED) {
            setAllRoundsColor(R.drawable.draw_oval_red);
            DialogHelper.displayProgressDialog(PadlockCodeActivity.this);
            clearSession();
            DialogHelper.dismissProgressDialog();
            restartApp();
        } else if (LockAppManager.NUMBER_UNLOCK_ATTEMPTS_ALLOWED - failedAttempts == 1) {
            mError.setText("1 " + getString(R.string.PadLockRetryLeft));
        } else {
            mError.setText(LockAppManager.NUMBER_UNLOCK_ATTEMPTS_ALLOWED - failedAttempts + " "
                    + getString(R.string.PadLockRetriesLeft));
        }
        mError.setVisibility(View.VISIBLE);
    }

    /**
     * Correct code: the dots turn green and the lock screen closes.
     */
    private void handleCorrectCode() {
        setAllRoundsColor(R.drawable.draw_oval_green);
        finish();
    }

    @Override
    public void onClick(View v) {
        // get value from view
        if (digitCount == 0) {
            // Greys every dot at the start of an entry, which wipes the colours left by the
            // previous attempt.
            setAllRoundsColor(R.drawable.draw_oval_grey_dark);
        }

        // The digit comes from the button's label, so the keypad text must be the digit itself.
        enteredCode += ((Button) v).getText().toString();
        digitCount++;
        // Dots are zero-based here: the third digit makes digitCount 3 and lights index 2, tag
        // "round3".
        setRoundColor(digitCount - 1, R.drawable.draw_oval_orange);

        if (createCodeMode) {
            // The code is checked only at exactly four digits; shorter entries wait for more taps.
            if (digitCount == 4) {
                if (LockAppManager.matchesCode(enteredCode)) {
                    handleCorrectCode();
                } else {
                    updateUpNavButton();
                }
            }
        } else {
            if (digitCount == 4) {
                // First full entry when setting a code: keep it and ask for the same code again.
                if (firstEntry.length() == 0) {
                    firstEntry = enteredCode;
                    mError.setVisibility(View.VISIBLE);
                    mError.setText(R.string.PadLockEnterAgain);
                    digitCount = 0;
                    enteredCode = "";
                } else {
                    if (firstEntry.equals(enteredCode)) {
                        setAllRoundsColor(R.drawable.draw_oval_green);
                        // Both entries agree, e.g. 1234 and 1234, so registerCode stores the code
                        // and turns the fingerprint lock off.
                        LockAppManager.registerCode(firstEntry);
                        finish();
                    } else {
                        // For example 1234 then 1243: both entries are dropped and the user starts
                        // again from the first entry.
                        mError.setText(R.string.PadLockDiffCodes);
                        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                        mContainerRounds.startAnimation(shake);
                        firstEntry = "";
                        digitCount = 0;
                        enteredCode = "";
                    }
                }
            }
        }
    }

    @OnClick(R.id.btn_back)
    public void resetUI() {
        // Clears only the current entry; firstEntry and failedAttempts keep their values.
        digitCount = 0;
        enteredCode = "";
        setAllRoundsColor(R.drawable.draw_oval_grey_dark);
    }

    private void setAllRoundsColor(int drawable) {
        // Four dots, matching the four-digit code length.
        for (int i = 0; i < 4; i++) {
            setRoundColor(i, drawable);
        }
    }

    private void setRoundColor(int id, int drawableId) {
        // Dots are found by tag "round1" to "round4", and a missing tag is skipped silently.
        ImageView round = (ImageView) mContainerRounds.findViewWithTag("round" + (id + 1));
        if (round != null) {
            round.setBackgroundResource(drawableId);
        }
    }
}
