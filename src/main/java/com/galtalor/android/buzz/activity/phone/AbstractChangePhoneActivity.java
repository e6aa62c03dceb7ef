/*
 * Base activity for editing a phone number. It reads display options and starting values from the
 * launching intent, loads PhoneNumberUtil and the calling-code-to-regions map on a background
 * thread, and only then starts ChangePhoneFragment. The fragment reads everything through the
 * getters here, and it applies a country code stored through setNewCountryCode on its next resume.
 * Subclasses tune the screen by overriding hooks such as getChangePhoneFragmentLayout and
 * showToolbarValidate. The edited number goes back to the caller under KEY_PHONE_RESULT, with the
 * RESULT_OK code defined here.
 */
package com.galtalor.android.buzz.activity.phone;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.os.AsyncTaskCompat;

import com.google.i18n.phonenumbers.CountryCodeToRegionCodeMap;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.common.helper.UxHelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public abstract class AbstractChangePhoneActivity extends GaltalorActivity {
    /**
     * Custom result code that ChangePhoneFragment sets on submit. Callers must compare against
     * this value, not Activity.RESULT_OK.
     */
    public static final int RESULT_OK = 45;
    public static final String KEY_SHOW_EXPLAIN = "showexplain";
    public static final String KEY_INITIAL_NUMBER = "number";
    public static final String KEY_FORCE_COUNTRY = "country";
    public static final String KEY_LAYOUT_CHANGE_PHONE = "layoutphone";
    public static final String KEY_LAYOUT_CHANGE_COUNTRY = "layoutcountry";
    public static final String KEY_TITLE = "title";
    public static final String KEY_PHONE_RESULT = "phoneres";

    private PhoneNumberUtil phoneNumberUtil;
    @StringRes
    private int toolbarTitleRes = R.string.CC_003_fld_phone;
    private boolean explainTextShown = false;
    private String initialPhoneNumber = "";
    private String countryToForce = "";
    /**
     * Maps each calling code to its region codes, and the fragment treats the first region in a
     * list as the main one. The map stays empty until loaded, and an empty map makes
     * loadPhoneDataAsync load again.
     */
    private Map<Integer, List<String>> countryMap = new HashMap<>();
    /**
     * -1 means no country choice is pending. ChangePhoneFragment applies any other value on resume
     * and then resets it to -1.
     */
    private int newCountryCode = -1;
    private AsyncTask<Void, Void, Void> phoneLoadTask;

    @CallSuper
    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        if (getIntent() != null && getIntent().getExtras() != null) {
            toolbarTitleRes = getIntent().getIntExtra(KEY_TITLE, R.string.CC_003_fld_phone);
            // When extras are present but KEY_SHOW_EXPLAIN is missing, the explanation defaults to
            // shown. An intent with no extras at all leaves the field at false.
            explainTextShown = getIntent().getBooleanExtra(KEY_SHOW_EXPLAIN, true);
            initialPhoneNumber = getIntent().getExtras().getString(KEY_INITIAL_NUMBER, "");
            countryToForce = getIntent().getExtras().getString(KEY_FORCE_COUNTRY, "");
        }

        // The fragment needs PhoneNumberUtil and the country map, so it is started from the load
        // callback. On a fresh activity both are empty, so the load runs in the background first.
        loadPhoneDataAsync(new Runnable() {
            @Override
            public void run() {
                startFragment(new ChangePhoneFragment());
            }
        });
    }

    @Override
    protected boolean shouldNeedValidSession() {
        return false;
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (phoneLoadTask != null) {
            // cancel(true) may interrupt the worker, and a cancelled AsyncTask skips
            // onPostExecute. A load still pending at destruction therefore never runs its
            // callback.
            phoneLoadTask.cancel(true);
        }
    }

    @CallSuper
    @Override
    protected boolean onBackPressedDelegate() {
        UxHelper.hideSoftKeyboard(this);
        return false;
    }

    public void loadPhoneDataAsync(final Runnable run) {
        // Loads only when either piece is missing. A failed reflection leaves countryMap empty, so
        // the next call retries.
        if (phoneNumberUtil == null || countryMap.size() == 0) {
            phoneLoadTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    phoneNumberUtil = PhoneNumberUtil.getInstance();
                    countryMap = updateUpNavButton();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    run.run();
                }
            };
            // executeParallel uses the thread-pool executor, so this load is not queued behind
            // serial AsyncTasks.
            AsyncTaskCompat.executeParallel(phoneLoadTask);
        } else {
            // When the data is already loaded, the callback runs synchronously on the caller's
            // thread before this method returns.
            run.run();
        }
    }

    /**
     * Reads the calling-code-to-regions map by reflection on the static method "getCountryCodeToRegionCodeMap". Any failure
     * gives an empty map.
     */
    private Map<Integer, List<String>> updateUpNavButton() {
        try {
            Method method = CountryCodeToRegionCodeMap.class.getDeclaredMethod("getCountryCodeToRegionCodeMap");
            // getDeclaredMethod also finds non-public methods, and setAccessible lets invoke call
            // such a method regardless of its access modifier.
            method.setAccessible(true);
            return (Map<Integer, List<String>>) method.invoke(null);
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    @Override
    protected boolean shouldDisplayAlarm() {
        return true;
    }

    public String getToolbarTitle() {
        // A KEY_TITLE extra of 0 yields an empty title instead of a resource lookup.
        return toolbarTitleRes != 0 ? getString(toolbarTitleRes) : "";
    }

    @LayoutRes
    public int getChangePhoneFragmentLayout() {
        return R.layout.fragment_phone_editing;
    }

    public boolean useSomfyToolbarBackground() {
        return false;
    }

    public boolean showToolbarValidate() {
        return true;
    }

    public boolean isExplainTextShown() {
        return explainTextShown;
    }

    public String getInitialPhoneNumber() {
        return initialPhoneNumber;
    }

    public String getCountryToForce() {
        return countryToForce;
    }

    @LayoutRes
    public int getChangeCountryFragmentLayout() {
        return R.layout.fragment_phone_country_editing;
    }

    public Map<Integer, List<String>> getCountryMap() {
        return countryMap;
    }

    public PhoneNumberUtil getPhoneUtil() {
        return phoneNumberUtil;
    }

    public void setNewCountryCode(int newCountryCode) {
        this.newCountryCode = newCountryCode;
    }

    public int getNewCountryCode() {
        return newCountryCode;
    }
}
