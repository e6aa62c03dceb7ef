/*
 * A dialog fragment that shows a date picker opened at today's date and reports the chosen day to
 * a single OnDateSetListener. The listener is either set by the caller or taken from the host
 * activity when it implements the interface. On Jelly Bean and later, the dialog is built without
 * a listener and its own OK button reads the picker and calls notifyDateSet. On older versions,
 * the listener is handed to the dialog directly.
 */
package com.galtalor.video.mylibraryvideo.ui;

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

public class DatePickerWidget extends DialogFragment {

    private DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * True only when the listener was taken from the activity in onAttach. In that case onDetach
     * drops it, while a listener given through setListener is kept.
     */
    private boolean listenerFromHost;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The initial date comes from the device default calendar and timezone.
        final Calendar c = Calendar.getInstance();

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        ContextWrapper callingContext = getActivity();

        // For one checked manufacturer on API 21 or 22, the dialog is themed with the Holo light
        // dialog style.
        if (isSamsungLegacy()) {
            callingContext = new ContextThemeWrapper(getActivity(),
                    android.R.style.Theme_Holo_Light_Dialog);
        }

        final DatePickerDialog datePickerDialog =
                new DatePickerDialog(callingContext, getFallbackListener(), year, month, day);

        if (isJellyBeanOrLater()) {
            // OK reports the picker's current date. Cancel has an empty handler and only
            // dismisses.
            datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE,
                    getActivity().getString(android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            notifyDateSet(datePickerDialog);
                        }
                    });
            datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE,
                    getActivity().getString(android.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        }
        listenerFromHost = false;
        return datePickerDialog;
    }

    private static boolean isSamsungLegacy() {
        return android.os.Build.MANUFACTURER.equalsIgnoreCase("samsung") &&
                isSdkInRange(android.os.Build.VERSION_CODES.LOLLIPOP, android.os.Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    private static boolean isSdkInRange(int minVersion, int maxVersion) {
        // Both bounds are inclusive, so isSamsungLegacy covers API levels 21 and 22.
        return android.os.Build.VERSION.SDK_INT >= minVersion && android.os.Build.VERSION.SDK_INT <= maxVersion;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is used only if no listener was already set and it implements the
        // interface.
        if (dateSetListener == null && activity instanceof DatePickerDialog.OnDateSetListener) {
            dateSetListener = (DatePickerDialog.OnDateSetListener) activity;
            listenerFromHost = true;
        }
    }

    @Override
    public void onDetach() {
        if (listenerFromHost) {
            dateSetListener = null;
        }
        super.onDetach();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void notifyDateSet(DatePickerDialog datePickerDialog) {
        DatePicker picker = datePickerDialog.getDatePicker();
        if (dateSetListener != null) {
            // The view argument is passed as null. The month is zero-based, as returned by the
            // picker.
            dateSetListener.onDateSet(null, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        }
    }

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        dateSetListener = listener;
    }

    private static boolean isJellyBeanOrLater() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    private DatePickerDialog.OnDateSetListener getFallbackListener() {
        // Returns null on Jelly Bean and later, where the custom OK button does the reporting
        // instead.
        return (isJellyBeanOrLater()) ? null : dateSetListener;
    }
}
