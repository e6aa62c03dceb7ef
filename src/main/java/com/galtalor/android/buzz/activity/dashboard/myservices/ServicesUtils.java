/*
 * Turns raw service values into display text: a price held in cents becomes a currency string in
 * the device locale, and an ISO 8601 timestamp becomes either a day suitable for a file name or a
 * localized medium date. Both methods are static and share no state.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.core.utils.DateISO8601;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Locale;

/**
 * Formatting of the prices and dates of the services screens.
 */
public class ServicesUtils {

    /**
     * price is in cents of currency (an ISO 4217 code); it is shown in the device's locale.
     */
    public static String getFormattedPrice(float price, String currency) {
        // The device locale decides the symbol, separators and placement. Setting a currency
        // changes only which currency is shown, so an empty code keeps the locale's own currency.
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        if (!TextUtils.isEmpty(currency)) {
            format.setCurrency(Currency.getInstance(currency));
        }
        // Dividing by 100f turns cents into units, so 1250 becomes 12.5 before formatting.
        return format.format(price / 100f);
    }

    /**
     * Returns "" for null, empty or unparsable input. Otherwise the day as "yyyy-MM-dd" for a file
     * name, else the medium date in the device's locale format.
     */
    public static String processDate(String isoDate, boolean forFileName) {
        if (TextUtils.isEmpty(isoDate)) {
            return "";
        }
        try {
            Calendar cal = DateISO8601.toCalendar(isoDate);
            if (forFileName) {
                // Locale.US keeps the digits ASCII whatever the device language is.
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.getTime());
            }
            return DateFormat.getMediumDateFormat(ApplicationBuzz.getContext()).format(cal.getTime());
        } catch (ParseException e) {
            return "";
        }
    }
}
