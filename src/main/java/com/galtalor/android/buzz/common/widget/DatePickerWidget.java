/*
 * Shows the platform date picker, opened on today's date, inside a support DialogFragment and
 * reports the chosen date to a listener. The listener comes from setListener or, if none was set,
 * from the host activity when it implements OnDateSetListener. ownsListener marks the second case
 * so that onDetach drops only that reference. From API 16 the dialog holds no listener of its own:
 * its OK button reads the picker and calls notifyDateSet, and Cancel does nothing. Below API 16
 * the listener is handed to the dialog directly.
 */
package com.galtalor.android.buzz.common.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.view.ContextThemeWrapper;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerWidget extends DialogFragment  {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog datePickerDialog;
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months start at 0, the same convention DatePickerDialog expects.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        ContextWrapper contextTheme = getActivity();
        if (isSamsungLollipop()) { // Samsung devices on API 21-22 use the Holo dialog theme
            contextTheme = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        }

        datePickerDialog = new DatePickerDialog(contextTheme, getDialogListener(), year, month, day);

        // Both buttons are replaced, so from API 16 a date is reported only when OK is pressed.
        if (isApi16OrAbove()) {
            // dirty fix to submit button
            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getString(android.R.string.ok), new DatePickerDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    notifyDateSet(datePickerDialog);
                }
            });

            // dirty fix to cancel button
            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getString(android.R.string.cancel), new DatePickerDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Nothing to do
                }
            });
        }

        this.ownsListener = false;

        return datePickerDialog;
    }

    private static boolean isSamsungLollipop() {
        return Build.MANUFACTURER.equalsIgnoreCase("samsung") && isSdkInRange(21, 22);
    }

    private static boolean isSdkInRange(int minRange, int maxRange) {
        // Both bounds are inclusive, so API 21 and API 22 both match.
        return Build.VERSION.SDK_INT >= minRange && Build.VERSION.SDK_INT <= maxRange;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A listener set explicitly through setListener takes precedence over the activity.
        if (listener == null && activity instanceof DatePickerDialog.OnDateSetListener) {
            listener = (DatePickerDialog.OnDateSetListener) activity;
            ownsListener = true;
        }
    }

    @Override
    public void onDetach() {
        if (ownsListener) {
            listener = null;
        }

        super.onDetach();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void notifyDateSet(DatePickerDialog datePickerDialog) {
        DatePicker datePicker = datePickerDialog.getDatePicker();

        if (listener != null) {
            // The view argument is null, so listeners must not rely on it. The month is
            // zero-based.
            listener.onDateSet(null, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    private static boolean isApi16OrAbove() {
        return Build.VERSION.SDK_INT >= 16;
    }

    private DatePickerDialog.OnDateSetListener getDialogListener() {
        // Returning null stops the dialog from firing the listener itself, which leaves
        // notifyDateSet as the only caller from API 16.
        if (isApi16OrAbove()) {
            return null;
        }

        return listener;
    }

    private DatePickerDialog.OnDateSetListener listener;
    private boolean ownsListener;
}
