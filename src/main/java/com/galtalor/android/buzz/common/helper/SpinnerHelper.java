/*
 * Builds key/label entry lists for dropdowns and passes each list, with the key that should start
 * selected, to SpinnerArrayAdapter.createAndAttachToSpinner. Each fill method takes its own
 * source: country codes, a US state map, cops authority phones, users of the current session's
 * site, or JVM time zones. Each one then picks a default key with its own fallback rules.
 * getCopsUsers returns the user list without touching a spinner, and fillCopsUserSpinner builds on
 * it. SPINNER_EMPTY and SPINNER_OTHER mark placeholder and catch-all rows, so callers reading a
 * selection must handle them apart from real keys.
 */
package com.galtalor.android.buzz.common.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.SpinnerArrayAdapter;
import com.galtalor.android.buzz.core.Constants;
import com.galtalor.android.buzz.core.dao.CopsAuthority;
import com.galtalor.android.buzz.core.dao.UserSite;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.neovisionaries.i18n.CountryCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class SpinnerHelper {
    public static final String TAG = "SpinnerHelper";
    /**
     * Key of placeholder rows: the blank country row, the no-authority prompt and the no-contact
     * user row.
     */
    public static final String SPINNER_EMPTY = "--";
    /**
     * Key of the catch-all row appended to authority and user lists.
     */
    public static final String SPINNER_OTHER = "other";
    /**
     * Key selected when the states default is empty or matches no entry.
     */
    public static final String SPINNER_EMPTY_STATES = "AL";


    public static void fillCountrySpinner(Activity activity, Spinner spinner, int simple_spinner_item, String default_key) {
        fillCountrySpinner(activity, spinner, simple_spinner_item, default_key, false);
    }

    /**
     * Keys are CountryCode.toString values and labels are country names in the device language;
     * with addEmptyCountry a blank SPINNER_EMPTY row comes first.
     */
    public static void fillCountrySpinner(Activity activity, Spinner spinner, int simple_spinner_item, String default_key, boolean addEmptyCountry) {

        ArrayList<Map.Entry<String, String>> spinnerEntries = new ArrayList<>();

        if (addEmptyCountry) {
            Map.Entry<String, String> country = new SpinnerArrayAdapter.SimpleEntry<>(SPINNER_EMPTY, "  ");
            SpinnerArrayAdapter.addEntry(country, spinnerEntries);
        }
        for (CountryCode c : CountryCode.values()) {
            Map.Entry<String, String> country = new SpinnerArrayAdapter.SimpleEntry<>(c.toString(), c.toLocale().getDisplayCountry());
            SpinnerArrayAdapter.addEntry(country, spinnerEntries);
        }
        spinnerEntries = SpinnerArrayAdapter.ensureUnicity(spinnerEntries);
        // A null default becomes the device locale's country, which is "" for a language-only
        // locale such as "fr". That empty key selects the blank row only when it was added;
        // otherwise "" is passed on unchanged.
        if (default_key == null) {
            default_key = Locale.getDefault().getCountry();
        }
        SpinnerArrayAdapter.createAndAttachToSpinner(activity, spinner, spinnerEntries, (addEmptyCountry && default_key.length() == 0 ? SPINNER_EMPTY : default_key), simple_spinner_item);

    }

    public static void fillStatesSpinner(Activity activity, Spinner spinner, int simple_spinner_item, String default_key) {
        ArrayList<Map.Entry<String, String>> spinnerEntries = new ArrayList<>();

        // The map is inverted: each key is a US_STATES value and each label a US_STATES key, so
        // default_key must match a value.
        for (String s : Constants.US_STATES.keySet()) {
            Map.Entry<String, String> state = new SpinnerArrayAdapter.SimpleEntry<>(Constants.US_STATES.get(s), s);
            SpinnerArrayAdapter.addEntry(state, spinnerEntries);
        }
        if (TextUtils.isEmpty(default_key)) {
            default_key = SPINNER_EMPTY_STATES; //alabama
        } else {
            // A default that matches no entry key falls back to SPINNER_EMPTY_STATES, just like an
            // empty one.
            boolean found = false;
            for (Map.Entry<String, String> e:spinnerEntries){
                found|=e.getKey().equals(default_key);
            }
            if (!found){
                default_key = SPINNER_EMPTY_STATES; //alabama
            }
        }
        Log.e(TAG, default_key);

        SpinnerArrayAdapter.createAndAttachToSpinner(activity, spinner, spinnerEntries, default_key, simple_spinner_item);
    }

    /**
     * Each authority with a phone is keyed by its raw phone string and labelled with the
     * nationally formatted number plus its description.
     */
    public static void fillCopsAuthoritiesSpinner(Activity activity, Spinner spinner, int simple_spinner_item, List<CopsAuthority> copsAuthorities, String phone) {
        ArrayList<Map.Entry<String, String>> spinnerEntries = new ArrayList<>();
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Log.e("auth", "authirties " + copsAuthorities.size() + "/" + phone);
        boolean contained = false;
        for (CopsAuthority ca : copsAuthorities) {
            if (!TextUtils.isEmpty(ca.phone)) {
                try {
                    // With an empty region, parsing succeeds only for international numbers with a
                    // leading plus; any other number throws, and that authority is left out.
                    PhoneNumber pn = phoneUtil.parse(ca.phone, "");
                    String text = phoneUtil.format(pn, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
                    // This is set only after a successful parse, so a phone matching an authority
                    // whose number failed to parse is still treated as not contained.
                    contained |= ca.phone.equals(phone);
                    if (!TextUtils.isEmpty(ca.description))
                        text += " " + ca.description;
                    Map.Entry<String, String> authority = new SpinnerArrayAdapter.SimpleEntry<>(ca.phone, text);
                    SpinnerArrayAdapter.addEntry(authority, spinnerEntries);
                } catch (NumberParseException e) {
                    Log.e(TAG, "NumberParseException was thrown: " + e.toString());
                }

            }
        }

        // A non-null phone matching no listed authority gets its own row with the other text and
        // stays selected. With no authorities at all, a single SPINNER_EMPTY prompt is shown and
        // selected. Otherwise a SPINNER_OTHER row is appended last.
        if (phone != null && contained == false) {
            try {
                Log.e("auth", "B");
                PhoneNumber pn = phoneUtil.parse(phone, "");
                String text = phoneUtil.format(pn, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
                Map.Entry<String, String> authority = new SpinnerArrayAdapter.SimpleEntry<>(phone,
                        text+" "+activity.getString(R.string.emergency_cops_authorities_other));
                SpinnerArrayAdapter.addEntry(authority, spinnerEntries);
            } catch (NumberParseException e) {
                Log.e(TAG, "NumberParseException was thrown: " + e.toString());
            }
        } else if (copsAuthorities.size() == 0) {
            Map.Entry<String, String> emptyAuthority = new SpinnerArrayAdapter.SimpleEntry<>(SPINNER_EMPTY,
                    activity.getString(R.string.offer_cops_authorities_provide_phone));
            SpinnerArrayAdapter.addEntry(emptyAuthority, spinnerEntries);
            phone = SPINNER_EMPTY;
        } else {
            Log.e("auth", "A");
            // Here contained is false only when phone is null, so a matching phone keeps its
            // selection. A null phone selects the first authority, or SPINNER_OTHER when none
            // parsed. Example: +33112345678 and +33198765432 with a null phone give three rows,
            // and +33112345678 is selected.
            if (phone == null || contained != true) {
                phone = spinnerEntries.isEmpty() ? SPINNER_OTHER : spinnerEntries.get(0).getKey();
            }
            Map.Entry<String, String> emptyAuthority = new SpinnerArrayAdapter.SimpleEntry<>(SPINNER_OTHER,
                    activity.getString(R.string.emergency_cops_authorities_other));
            SpinnerArrayAdapter.addEntry(emptyAuthority, spinnerEntries);
        }
        Log.e("auth", "authirties values " + spinnerEntries.size() + "/" + phone);
        SpinnerArrayAdapter.createAndAttachToSpinner(activity, spinner, spinnerEntries, phone, simple_spinner_item, false);

    }

    public static ArrayList<Map.Entry<String, String>> getCopsUsers(Activity activity, boolean ownersOnly, String excluded_id){
        ArrayList<Map.Entry<String, String>> spinnerEntries = new ArrayList<>();
        List<UserSite> users_list = CurrentSession.getCurrentSite().users;

        // This sorts the session site's own users list in place, so that list stays reordered
        // after the call.
        Collections.sort(users_list, UserSite.ALPHABETICAL_COMPARATOR);
        // A null or empty excluded_id becomes "", so only a user whose id is "" would be skipped.
        if (TextUtils.isEmpty(excluded_id)) {
            excluded_id = "";
        }

        for (UserSite us : users_list) {

            if (!us.user_id.equals(excluded_id)) {
                // Only enabled users with both names set qualify. Owner or admin profiles are
                // always listed; family or neighbor profiles are listed only when ownersOnly is
                // false.
                if (us.isEnabled() && (!TextUtils.isEmpty(us.firstname) && !TextUtils.isEmpty(us.lastname))) {
                    if (us.hasProfile("owner") || us.hasProfile("admin")) {
                        String text = null;
                        text = us.getDisplayName();
                        Map.Entry<String, String> user = new SpinnerArrayAdapter.SimpleEntry<>(us.user_id, text);
                        SpinnerArrayAdapter.addEntry(user, spinnerEntries);

                    } else if (!ownersOnly && (us.hasProfile("family") || us.hasProfile("neighbor"))) {
                        String text = null;
                        text = us.getDisplayName();
                        Map.Entry<String, String> user = new SpinnerArrayAdapter.SimpleEntry<>(us.user_id, text);
                        SpinnerArrayAdapter.addEntry(user, spinnerEntries);
                    }
                }
            }
        }

        // The SPINNER_OTHER row and then the SPINNER_EMPTY no-contact row go after all users.
        if (!ownersOnly) {
            String emptyDescription = activity.getString(R.string.emergency_cops_authorities_other);
            Map.Entry<String, String> notFounds = new SpinnerArrayAdapter.SimpleEntry<>(
                    SPINNER_OTHER, emptyDescription);
            SpinnerArrayAdapter.addEntry(notFounds, spinnerEntries);
            String empty = activity.getString(R.string.offer_cops_no_contact);
            Map.Entry<String, String> notFound = new SpinnerArrayAdapter.SimpleEntry<>(
                    SPINNER_EMPTY, empty);
            SpinnerArrayAdapter.addEntry(notFound, spinnerEntries);
        }

        return spinnerEntries;
    }

    public static void fillCopsUserSpinner(Activity activity, Spinner spinner, int simple_spinner_item, String default_entry, boolean ownersOnly, String excluded_id) {

        ArrayList<Map.Entry<String, String>> spinnerEntries = getCopsUsers(activity, ownersOnly, excluded_id);

        Log.e("SpinnerHelper", "##@" + default_entry + "@");
        // An empty default selects the first entry's key; with no entries the default passes
        // through unchanged.
        SpinnerArrayAdapter.createAndAttachToSpinner(activity, spinner, spinnerEntries, (TextUtils.isEmpty(default_entry) && !spinnerEntries.isEmpty() ? spinnerEntries.get(0).getKey() : default_entry), simple_spinner_item, false);

    }

    /**
     * Only IDs under the ten listed region prefixes are kept, each used as both key and label, so
     * aliases such as "EST" or "US/Eastern" are dropped.
     */
    public static void fillTimezoneSpinner(Activity activity, Spinner spinner, int simple_spinner_item, String default_timezone) {
        ArrayList<Map.Entry<String, String>> spinnerEntries = new ArrayList<>();
        String[] timezoneIDs = TimeZone.getAvailableIDs();
        String sameRules = "";
        for (String id : timezoneIDs) {
            TimeZone tz = TimeZone.getTimeZone(id);
            if (tz.getID().startsWith("Africa/") ||
                    tz.getID().startsWith("America/") ||
                    tz.getID().startsWith("Antarctica/") ||
                    tz.getID().startsWith("Arctic/") ||
                    tz.getID().startsWith("Asia/") ||
                    tz.getID().startsWith("Atlantic/") ||
                    tz.getID().startsWith("Australia/") ||
                    tz.getID().startsWith("Europe/") ||
                    tz.getID().startsWith("Indian/") ||
                    tz.getID().startsWith("Pacific/")) {

                Map.Entry<String, String> timezone = new SpinnerArrayAdapter.SimpleEntry<>(tz.getID(), tz.getID());
                SpinnerArrayAdapter.addEntry(timezone, spinnerEntries);
                // Keeps the first listed zone whose offset and daylight rules equal the device
                // default. This follows getAvailableIDs order, so it may be a different city from
                // the device's own zone.
                if (TimeZone.getDefault().hasSameRules(tz)) {
                    if (sameRules.isEmpty())
                        sameRules = tz.getID();
                }

            }
        }
        // With no rule match the first entry is used; a non-null default_timezone overrides either
        // choice.
        if (sameRules.isEmpty()) {
            sameRules = spinnerEntries.get(0).getKey();
        }
        SpinnerArrayAdapter.createAndAttachToSpinner(activity, spinner, spinnerEntries, (default_timezone == null ? sameRules : default_timezone), simple_spinner_item);
    }

}
