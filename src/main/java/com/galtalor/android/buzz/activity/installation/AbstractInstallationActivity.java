/*
 * Provides the base for multi-step installation screens whose steps are fragments. A back press
 * reaches onBackPressedDelegate, which asks the current step through its should* methods.
 * Depending on the answers, the press goes to the previous step, closes the activity, or opens a
 * cancel dialog. A diagnosis sub-flow records the back stack size when it opens, so that leaving
 * it can pop every diagnosis step at once. That size is saved and restored with the instance
 * state, so it survives the activity being recreated.
 */
package com.galtalor.android.buzz.activity.installation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;

/**
 * Base of the installation wizards. The steps are AbstractInstallationFragment instances shown in
 * content_frame; a user back request is resolved from the step's should* answers.
 */
public abstract class AbstractInstallationActivity extends GaltalorActivity {

    /**
     * Bundle key under which diagnosisBackStackCount survives the activity being recreated.
     */
    private static final String KEY_DIAGNOSIS_BACKSTACK = "Buzz/InstallDiagnosisBackStack";

    /**
     * Back stack size when the running diagnosis was opened, -1 when none is open.
     */
    private int diagnosisBackStackCount = -1;

    /**
     * Shows the step to restart from after an error screen.
     */
    public abstract void postRetryFragment();

    /**
     * The wizard ended well. By default the activity just closes.
     */
    public void exitSuccessEvent() {
        requireFinish();
    }

    /**
     * Closes the wizard. Subclasses may clean up before closing.
     */
    public void requireFinish() {
        finish();
    }

    /**
     * Opens the dashboard as a fresh task.
     */
    public void displayDashboard() {
        Intent intent = new Intent(this, DashboardActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the current task, so back from the dashboard
        // cannot return into the installation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Asks the user to confirm leaving the installation. The current step decides whether the
     * dashboard is opened on leaving.
     */
    public void userCancelConfirmation() {
        Fragment current = getCurrentFragment();
        // A missing fragment or one that is not an installation step fails the instanceof test, so
        // toDashboard is true in that case.
        final boolean toDashboard = !(current instanceof AbstractInstallationFragment)
                || ((AbstractInstallationFragment) current).shouldFinishToDashboard();

        DialogHelper.displayCancelConfirmation(this, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                dialog.dismiss();
                // The dashboard is started before requireFinish, so the activity closes only once
                // the next screen is already requested.
                if (toDashboard) {
                    displayDashboard();
                }
                requireFinish();
            }
        });
    }

    /**
     * Shows a diagnosis step. The steps shown from here until displayDiagnosisBackPresenterFragment
     * are dropped from the back stack then.
     */
    public void displayDiagnosisFragment(Fragment fragment) {
        // Records the back stack size from before the diagnosis step is shown.
        diagnosisBackStackCount = getSupportFragmentManager().getBackStackEntryCount();
        changeFragment(fragment);
    }

    /**
     * Leaves the diagnosis: its steps are popped, so back from the given fragment returns to the
     * step that opened the diagnosis.
     */
    public void displayDiagnosisBackPresenterFragment(Fragment fragment) {
        if (diagnosisBackStackCount >= 0) {
            // Example: with a recorded count of 2 and 5 current entries, i takes the values 5, 4
            // and 3, so three pops run and 2 entries remain.
            for (int i = getSupportFragmentManager().getBackStackEntryCount(); i > diagnosisBackStackCount; i--) {
                popBackStackSafe();
            }
            // Reset to -1, so a later call with no open diagnosis pops nothing.
            diagnosisBackStackCount = -1;
        }
        changeFragment(fragment);
    }

    /**
     * Back goes to the previous step only when the step allows it; otherwise the step finishes the
     * activity or the user is asked to cancel.
     */
    @Override
    protected boolean onBackPressedDelegate() {
        Fragment current = getCurrentFragment();
        if (current instanceof AbstractInstallationFragment) {
            AbstractInstallationFragment step = (AbstractInstallationFragment) current;
            // A step that asks for the prompt skips both checks below and goes straight to the
            // cancel dialog.
            if (!step.shouldPromptUserCancelOnBack()) {
                // Returning false leaves the press unhandled here; this happens only when a back
                // stack entry exists to return to.
                if (step.shouldGoBackOnUserRequest() && getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    return false;
                }
                if (step.shouldFinishOnUserRequest()) {
                    requireFinish();
                    return true;
                }
            }
        }
        // Reached when the fragment is not an installation step, when the step asks for the
        // prompt, or when neither going back nor finishing applies.
        userCancelConfirmation();
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_DIAGNOSIS_BACKSTACK, diagnosisBackStackCount);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to -1 when the key is absent, which means no diagnosis is open.
        diagnosisBackStackCount = savedInstanceState.getInt(KEY_DIAGNOSIS_BACKSTACK, -1);
    }
}
