/*
 * Maps one invoice's JSON fields (payment time, identifier, amounts, currency, tax and url) onto
 * public fields. Also supplies a comparator that orders invoices from most recently paid to
 * oldest.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;
import com.galtalor.android.buzz.core.utils.DateISO8601;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Comparator;

@SuppressWarnings({"NullableProblems","unused"})
@JsonType
public class Invoice {
    @JsonField(fieldName = "paid_on")
    public String paid_on;
    @JsonField(fieldName = "invoice_id")
    public String invoice_id;
    @JsonField(fieldName = "amount")
    public int amount;
    @JsonField(fieldName = "invoice_url")
    public String invoice_url;
    @JsonField(fieldName = "currency")
    public String currency;
    @JsonField(fieldName = "sub_total")
    public int sub_total;
    @JsonField(fieldName = "tax_inclusive")
    public boolean tax_inclusive;
    @JsonField(fieldName = "tax")
    public int tax;

    // Comparateur antechronologique
    public static final Comparator<Invoice> ANTE_CHRONOLOGICAL_BY_SITE_COMPARATOR = new Comparator<Invoice>() {
        // Parses both paid_on strings into calendars and compares them in reverse, so of two
        // invoices paid on consecutive days the later one sorts first. If either string fails to
        // parse, the stack trace is printed and the pair counts as equal (0).
        @Override
        public int compare( Invoice i1, Invoice i2 ) {
            int result=0;
            try {
                Calendar date1 = DateISO8601.toCalendar(i1.paid_on);
                Calendar date2 = DateISO8601.toCalendar(i2.paid_on);
                result = date2.compareTo(date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return result;
        }
    };
}
