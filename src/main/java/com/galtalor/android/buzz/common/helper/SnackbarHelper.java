package com.galtalor.android.buzz.common.helper;

import android.app.Activity;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.galtalor.android.buzz.R;

/**
 * Shows messages as snackbars over the activity content: errors in red (with an optional retry
 * action), information in the default colours and installation tips in orange.
 */
public class SnackbarHelper {

    public static void displayError(@StringRes int message_res, @Nullable View.OnClickListener retryListener, Activity activity) {
        if (activity != null) {
            displayError(activity.getString(message_res), retryListener, activity);
        }
    }

    /**
     * With a retry listener the snackbar stays until the action is tapped or it is swiped away.
     */
    public static void displayError(@Nullable String message, @Nullable View.OnClickListener retryListener, Activity activity) {
        Snackbar snackbar = make(activity, message, retryListener != null ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG, R.color.red);
        if (snackbar != null) {
            if (retryListener != null) {
                snackbar.setAction(R.string.snackbar_retry, retryListener);
                snackbar.setActionTextColor(ContextCompat.getColor(activity, R.color.white));
            }
            snackbar.show();
        }
    }

    public static void displayInformation(@StringRes int message_res, Activity activity) {
        if (activity != null) {
            displayInformation(activity.getString(message_res), activity);
        }
    }

    public static void displayInformation(String message, Activity activity) {
        Snackbar snackbar = make(activity, message, Snackbar.LENGTH_LONG, 0);
        if (snackbar != null) {
            snackbar.show();
        }
    }

    public static void displayInstallTip(@StringRes int message_res, Activity activity) {
        if (activity != null) {
            Snackbar snackbar = make(activity, activity.getString(message_res), Snackbar.LENGTH_LONG, R.color.orange);
            if (snackbar != null) {
                snackbar.show();
            }
        }
    }

    /**
     * Returns null when the activity is gone or finishing. A background of 0 keeps the default one.
     */
    @Nullable
    private static Snackbar make(Activity activity, @Nullable String message, int duration, @ColorRes int background) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return null;
        }
        Snackbar snackbar = Snackbar.make(content, message == null ? "" : message, duration);
        if (background != 0) {
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, background));
        }
        return snackbar;
    }
}
