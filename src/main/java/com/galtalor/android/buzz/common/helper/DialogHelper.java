/*
 * Builds and shows styled MaterialDialog instances, and most builders first give up, returning
 * null or doing nothing, when the activity or context is null or finishing. The progress,
 * one-button and tutorial dialogs share one static slot, progressDialog, together with a weak
 * reference to the activity that opened it. The progress and one-button builders dismiss whatever
 * is in that slot before storing their own dialog, and dismissProgressDialog clears it. The other
 * builders hand their dialog back to the caller and report choices through MaterialDialog button,
 * list or input callbacks. The invalid-fields dialog turns a JSON error payload into colored field
 * and reason lines.
 */
package com.galtalor.android.buzz.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.core.helper.InstallationManager;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple dialog and view helper, to display pre-designed view.
 *
 */
public class DialogHelper {

    /**
     * Positions of the two items in the list built by displaySelectOrTakeDialog, in the order they
     * are added, so a ListCallback can compare the clicked index against them.
     */
    public static final int SELECTION_TAKE_PHOTO = 0;
    public static final int SELECTION_SELECT_PHOTO = 1;

    /**
     * Used to save a strong reference of the progress dialog. It allows the dialog to be dismiss
     * without having to keep a reference.
     */
    private static MaterialDialog progressDialog;
    /**
     * Weak so that the static field does not keep a finished activity reachable;
     * dismissProgressDialog reads it to check that the activity owning the stored dialog is still
     * alive before dismissing.
     */
    private static WeakReference<Activity> activityRef;
    // ================================================================================
    // PROGRESS dialog
    // ================================================================================

    /**
     * Displays a progress dialog until {@link DialogHelper#dismissProgressDialog()} is called.
     *
     * @param activity The activity in which the progress dialog is shown.
     */
    public static void displayProgressDialog(Activity activity) {
        // Uses the generic loading text as the message and attaches no cancel listener.
        displayProgressDialog(activity, R.string.Loading);
    }

    public static void displayProgressDialog(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        displayProgressDialog(activity, R.string.Loading, cancelListener);
    }

    /**
     * Same as the full version with no cancel listener.
     */
    public static void displayProgressDialog(Activity activity, @StringRes int message_res) {
        displayProgressDialog(activity, message_res, null);
    }

    public static void displayProgressDialog(Activity activity, @StringRes int message_res,
                                             DialogInterface.OnCancelListener cancelListener) {
        // Nothing is shown for a null or finishing activity, and in that case the dialog already
        // in the slot is left as it is.
        if (activity != null && !activity.isFinishing()) {
            // Clears the shared slot first, so the old dialog is dismissed while a reference to it
            // still exists; overwriting the field without this would leave it on screen with
            // nothing able to close it.
            dismissProgressDialog();
            // Recorded only after the dismissal above, because that dismissal checks the previous
            // activity through this same reference.
            activityRef = new WeakReference<>(activity);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            // With autoDismiss off, the dialog does not close on its own; it stays until
            // dismissProgressDialog runs or the user cancels it.
            builder.autoDismiss(false);
            builder.content(message_res);
            // An indeterminate spinner rather than a bar with a maximum.
            builder.progress(true, 0);
            builder.typeface(TypefaceHelper.get("Gotham-Book.otf"),
                TypefaceHelper.get("Gotham-Book.otf"));
            progressDialog = builder.build();
            // A null listener means a cancel, for example by the back key, still closes the dialog
            // but notifies nobody.
            if (cancelListener != null) {
                progressDialog.setOnCancelListener(cancelListener);
            }
            // Touches outside the dialog never cancel it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Displays a styled one button dialog.
     *
     * @param activity This activity will be set as the activity which started the progress dialog.
     */
    public static void displayOneButtonDialog(Activity activity,
                                              @StringRes int message_res,
                                              @StringRes int title_res,
                                              @StringRes int button_res,
                                              boolean dismissOutside,
                                              MaterialDialog.ButtonCallback btnCallback) {
        // Like the progress dialog, it takes over the shared slot, so a later
        // dismissProgressDialog closes this dialog too.
        if (activity != null && !activity.isFinishing()) {
            dismissProgressDialog();
            activityRef = new WeakReference<>(activity);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            // Because autoDismiss is off, pressing the button does not close the dialog; the
            // callback has to close it, for example through dismissProgressDialog.
            builder.autoDismiss(false);
            builder.title(title_res);
            builder.content(message_res);
            builder.positiveText(button_res);
            builder.callback(btnCallback);
            builder.typeface(TypefaceHelper.get("Gotham-Book.otf"),
                TypefaceHelper.get("Gotham-Book.otf"));
            progressDialog = builder.build();
            // dismissOutside only controls cancelling by a touch outside the dialog; back-key
            // behaviour is left at the builder default.
            progressDialog.setCanceledOnTouchOutside(dismissOutside);
            progressDialog.show();
        }
    }

    /**
     * Allows to dismiss a progress dialog current shown in the app.
     */
    public static void dismissProgressDialog() {
        // Dismisses only a dialog that is still showing and whose recorded activity is neither
        // finishing nor destroyed, since dismissing a window whose activity has gone can throw;
        // the catch covers a window that has already been detached.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                if (isActivityAlive(activityRef.get())) {
                    progressDialog.dismiss();
                }
            }
        } catch (IllegalArgumentException e) {
            Log.e("Buzz/DialogHelper", "dismissProgressDialog", e);
        }
        // The slot is cleared whether or not a dismissal happened, so a later call never reaches
        // back to a dialog from a dead activity.
        progressDialog = null;
    }

    /**
     * isDestroyed exists only from API 17, so older versions check finishing alone; a null
     * activity, such as one already collected out of the weak reference, counts as not alive.
     */
    private static boolean isActivityAlive(@Nullable Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity != null && !activity.isFinishing() && !activity.isDestroyed();
        } else {
            return activity != null && !activity.isFinishing();
        }
    }


    /**
     * Display a dialog which shows a list of the invalid fields.
     *
     * @param activity The activity used to show the dialog.
     * @param content The JSON content to display.
     */
    public static MaterialDialog displayInvalidFieldsDialog(Activity activity, JSONObject content) {
        // Defaults to the list format that reads data.invalid_fields.
        return displayInvalidFieldsDialog(activity, content, false);
    }

    /**
     * Returns the shown dialog, or null for a null or finishing activity; the dialog is not put in
     * the shared slot, so the caller owns it.
     */
    public static MaterialDialog displayInvalidFieldsDialog(Activity activity, JSONObject content, boolean isOneField) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // Orange is applied to the field names only; the descriptions keep the default text color.
        int color = activity.getResources().getColor(R.color.orange);

        TextView textView = new TextView(activity);

        // The single-field format reads data.parameter and data.value. A missing data object falls
        // to the outer catch, which shows the raw JSON. A missing parameter or value is only
        // logged, which leaves the text empty.
        if (isOneField) {
            try {
                JSONObject data = content.getJSONObject("data");
                try {
                    String field = data.getString("parameter");
                    String value = data.getString("value");
                    SpannableString ss1 = new SpannableString(field);
                    ss1.setSpan(new ForegroundColorSpan(color), 0, field.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Example: {"data":{"parameter":"email","value":"abc"}} gives "email : abc"
                    // with "email" in orange, followed by a blank line.
                    textView.append(TextUtils.concat(ss1, " : ", value, "\n\n"));
                } catch (JSONException e) {
                    Log.e("Buzz/DialogHelper", "displayInvalidFieldsDialog() " + e.getMessage());
                }
            }catch (JSONException e) {
                textView.setText(content.toString());
            }
        } else {
            try {
                JSONObject data = content.getJSONObject("data");
                JSONArray invalidFields = data.getJSONArray("invalid_fields");
                // Each entry has its own try, so an entry missing a key is logged and skipped
                // while the rest are still listed.
                for (int i = 0; i < invalidFields.length(); ++i) {
                    try {
                        String invalid_value = invalidFields.getJSONObject(i).getString("invalid_value");
                        String reason = invalidFields.getJSONObject(i).getString("reason");
                        // The reason code is used as a key into the application dictionary, with
                        // null as the default.
                        String errorDesc = ApplicationBuzz.getDictionaryManager().getString(reason, null);
                        // org.json's getString turns a JSON null into the text "null", so that
                        // text is treated like an empty value. In both cases the field name is
                        // shown instead. Example:
                        // {"field":"phone","invalid_value":null,"reason":"R"} shows "phone : "
                        // plus the dictionary text for R.
                        if (TextUtils.isEmpty(invalid_value) || "null".equals(invalid_value)) {
                            invalid_value = invalidFields.getJSONObject(i).getString("field");
                        }
                        SpannableString ss1 = new SpannableString(invalid_value);
                        ss1.setSpan(new ForegroundColorSpan(color), 0, invalid_value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        textView.append(TextUtils.concat(ss1, " : ", errorDesc, "\n\n"));
                    } catch (JSONException e) {
                        Log.e("Buzz/DialogHelper", "displayInvalidFieldsDialog() " + e.getMessage());
                    }
                }
            } catch (JSONException e) {
                // A missing data object or invalid_fields array shows the whole payload as plain
                // JSON text, so the user still sees something.
                textView.setText(content.toString());
            }
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        // true wraps the text view in a scroll view so a long list of fields stays reachable.
        builder.customView(textView, true);
        builder.positiveText(android.R.string.ok);
        builder.title(R.string.Error);

        builder.typeface(TypefaceHelper.get("Gotham-Book.otf"),
            TypefaceHelper.get("Gotham-Book.otf"));
        return builder.show();
    }

    /**
     * Stores the dialog in the shared slot so its three buttons can close it through
     * dismissProgressDialog. The camera button reports onPositive, the dashboard button reports
     * onNegative, and the cancel button only closes the dialog without calling back.
     */
    public static MaterialDialog displayTutorialChoice(Activity activity, final MaterialDialog.ButtonCallback buttonsCallback) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        activityRef = new WeakReference<>(activity);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);

        LinearLayout mainLL = new LinearLayout(activity);
        // With a non-null root, inflate attaches the layout to the new LinearLayout and returns
        // that root, which then becomes the custom view.
        View rootView = activity.getLayoutInflater().inflate(R.layout.tutorial_dialog_choose, mainLL);
        View btnCamera = rootView.findViewById(R.id.btn_camera);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before dismissProgressDialog sets the slot to null, so the callback still
                // receives a dialog reference.
                MaterialDialog dialog = progressDialog;
                dismissProgressDialog();
                buttonsCallback.onPositive(dialog);
            }
        });
        View btnDash = rootView.findViewById(R.id.btn_dashboard);
        btnDash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDialog dialog = progressDialog;
                dismissProgressDialog();
                buttonsCallback.onNegative(dialog);
            }
        });

        View btnCancel = rootView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissProgressDialog();
            }
        });
        builder.customView(rootView, true);
        builder.title(R.string.Help_001_selectTuto_title1);
        builder.typeface(TypefaceHelper.get("Gotham-Book.otf"),
            TypefaceHelper.get("Gotham-Book.otf"));
        progressDialog = builder.build();
        progressDialog.show();
        return progressDialog;
    }

    /**
     * The items are upper-cased and listed as accept, refuse, later, so the ListCallback gets 0, 1
     * or 2 in that order.
     */
    public static MaterialDialog displayAcceptOrRefuseInvitationDialog(Activity activity, MaterialDialog.ListCallback itemCallback) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);

        builder.title(R.string.BS_001_ttl_sitepending);
        builder.titleColorRes(R.color.orange);
        builder.items(new String[]{activity.getString(R.string.BS_001_accept).toUpperCase(),
                activity.getString(R.string.BS_001_refuse).toUpperCase(),
                activity.getString(R.string.BS_001_later).toUpperCase(),});
        builder.itemColorRes(R.color.black);
        builder.cancelable(true);
        builder.forceStacking(true);
        builder.itemsCallback(itemCallback);

        builder.typeface(TypefaceHelper.get("Gotham-Book.otf"),
            TypefaceHelper.get("Gotham-Book.otf"));
        MaterialDialog dialog = builder.build();
        dialog.show();
        return dialog;
    }

    /**
     * The item order matches SELECTION_TAKE_PHOTO (0) and SELECTION_SELECT_PHOTO (1).
     */
    public static MaterialDialog displaySelectOrTakeDialog(Activity activity, MaterialDialog.ListCallback itemCallback) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.items(new String[]{activity.getString(R.string.btnTakePhoto), activity.getString(R.string.btnChoosePhotoFromLibrary),});
        builder.itemColorRes(R.color.black);
        builder.cancelable(true);
        builder.forceStacking(true);
        builder.itemsCallback(itemCallback);

        builder.typeface(TypefaceHelper.get("Gotham-Book.otf"),
            TypefaceHelper.get("Gotham-Book.otf"));
        MaterialDialog dialog = builder.build();
        dialog.show();
        return dialog;
    }

    /**
     * Takes a Context so it can be called without an activity; only an Activity context is checked
     * for finishing. With displaySirenBtn the items are alarm, silent, cancel, and without it they
     * are silent, cancel, so index 0 means alarm in one case and silent in the other, and the
     * callback has to know which list was shown.
     */
    public static MaterialDialog displayPanicModeDialog(Context context, boolean displaySirenBtn, MaterialDialog.ListCallback itemCallback) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.TB_001_ttl_popup_panic);
        builder.titleColorRes(R.color.orange);
        if (displaySirenBtn) {
            builder.items(new String[]{context.getString(R.string.TB_001_btn_panic_alarm),
                    context.getString(R.string.TB_001_btn_panic_silent),
                    context.getString(R.string.TB_001_btn_panic_cancel)});
        } else {
            builder.items(new String[]{context.getString(R.string.TB_001_btn_panic_silent),
                    context.getString(R.string.TB_001_btn_panic_cancel)});
        }
        builder.itemColorRes(R.color.black);
        builder.cancelable(true);
        builder.forceStacking(true);
        builder.itemsCallback(itemCallback);

        builder.typeface(TypefaceHelper.get("Gotham-Book.otf"),
            TypefaceHelper.get("Gotham-Book.otf"));
        MaterialDialog dialog = builder.build();
        dialog.show();
        return dialog;
    }

    public static MaterialDialog displayLogoutConfirmationDialog(Activity activity,
                                                                 boolean isNestConnection,
                                                                 MaterialDialog.ButtonCallback buttonsCallbacks) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(R.string.BM_001_txt_disconnect);
        builder.titleColorRes(R.color.orange);
        // isNestConnection swaps the message and both button labels, while the red positive and
        // black negative colors stay the same in both cases.
        if (isNestConnection) {
            builder.content(R.string.nestSettingDesactivate);
        } else {
            builder.content(R.string.popup_logout_info);
        }

        if (isNestConnection) {
            builder.positiveText(R.string.ID_002_btn_OK);
        } else {
            builder.positiveText(R.string.popup_logout_yes);
        }
        builder.positiveColorRes(R.color.red);
        if (isNestConnection) {
            builder.negativeText(R.string.btnCancel);
        } else {
            builder.negativeText(R.string.popup_logout_no);
        }
        builder.negativeColorRes(R.color.black);
        builder.cancelable(true);
        builder.callback(buttonsCallbacks);

        builder.typeface(TypefaceHelper.get("Gotham-Book.otf"),
            TypefaceHelper.get("Gotham-Book.otf"));
        MaterialDialog dialog = builder.build();
        dialog.show();
        return dialog;
    }

    /**
     * A black dialog with white text whose cancelable flag is false, so the back key does not
     * close it and the retry button is the way out, reported through the callback.
     */
    public static MaterialDialog displayPlugWifiDialog(@Nullable Activity activity, MaterialDialog.ButtonCallback buttonsCallbacks,
                                                       boolean aboutInternet, @Nullable String wifiName) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.backgroundColorRes(R.color.black);
        builder.positiveText(R.string.IE_002a_btn_redo);
        builder.positiveColorRes(R.color.white);
        // aboutInternet picks the internet error title and message; otherwise the link error text
        // is formatted with wifiName, which may be null.
        builder.title(aboutInternet ? R.string.IP_003_err_internet_title : R.string.IP_003_err_link_title);
        builder.titleColorRes(R.color.white);
        if (aboutInternet) {
            builder.content(R.string.IP_003_err_internet);
        } else {
            builder.content(activity.getResources().getString(R.string.IP_003_err_link, wifiName));
        }
        builder.contentColorRes(R.color.white);
        builder.cancelable(false);
        builder.callback(buttonsCallbacks);

        builder.typeface(TypefaceHelper.get("Gotham-Medium.otf"),
            TypefaceHelper.get("Gotham-Book.otf"));
        return builder.show();
    }

    /**
     * A black confirmation dialog where the positive button quits and the negative button resumes,
     * both reported through the callback; it can be cancelled.
     */
    public static MaterialDialog displayCancelConfirmation(Activity activity, MaterialDialog.ButtonCallback buttonsCallbacks) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.backgroundColorRes(R.color.black);
        builder.positiveText(R.string.cancellation_quit);
        builder.positiveColorRes(R.color.white);
        builder.negativeText(R.string.cancellation_resume);
        builder.negativeColorRes(R.color.white);
        builder.title(R.string.cancellation_title);
        builder.titleColorRes(R.color.white);
        if (InstallationManager.getInstance().isChangeWifiCam()) {
            builder.content(R.string.cancellation_resume_details);
        } else {
            builder.content(R.string.cancellation_resume_details);
        }
        builder.contentColorRes(R.color.white);
        builder.cancelable(true);
        builder.callback(buttonsCallbacks);

        builder.typeface(TypefaceHelper.get("Gotham-Medium.otf"),
            TypefaceHelper.get("Gotham-Book.otf"));
        return builder.show();
    }

    public static MaterialDialog displayCustomDialog(Activity activity,
                                                     String message,
                                                     @StringRes int title_res,
                                                     @StringRes int btn_pos_text_res,
                                                     @StringRes int btn_neg_text_res,
                                                     @ColorRes int btn_neg_color_res,
                                                     boolean cancelable, MaterialDialog.ButtonCallback buttonsCallback) {
        // A resource id of 0 means that part is left out. Example: a title_res of 0 gives a null
        // title, which the String version then skips.
        String title = title_res == 0 ? null : activity.getResources().getString(title_res);
        String positive = btn_pos_text_res == 0 ? null : activity.getResources().getString(btn_pos_text_res);
        String negative = btn_neg_text_res == 0 ? null : activity.getResources().getString(btn_neg_text_res);
        return displayCustomDialog(activity, message, title, positive, negative, btn_neg_color_res, cancelable, buttonsCallback);
    }

    /**
     * Title and buttons are added only when their text is non-empty, so passing null or "" for
     * negative gives a single-button dialog. A btn_neg_color_res of 0 falls back to black, and the
     * callback is optional.
     */
    public static MaterialDialog displayCustomDialog(Activity activity, String message, String title, String positive,
                                                     String negative, @ColorRes int btn_neg_color_res,
                                                     boolean cancelable, MaterialDialog.ButtonCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);

        if (!(title == null || title.length() == 0)) {
            builder.title(title);
        }
        builder.content(message);
        builder.contentColorRes(R.color.grey_dark);
        if (!(positive == null || positive.length() == 0)) {
            builder.positiveText(positive);
            builder.positiveColorRes(R.color.black);
        }
        if (!(negative == null || negative.length() == 0)) {
            builder.negativeText(negative);
            if (btn_neg_color_res != 0) {
                builder.negativeColorRes(btn_neg_color_res);
            } else {
                builder.negativeColorRes(R.color.black);
            }
        }

        if (callback != null) {
            builder.callback(callback);
        }

        builder.typeface(TypefaceHelper.get("Gotham-Medium.otf"),
            TypefaceHelper.get("Gotham-Book.otf"));
        MaterialDialog dialog = builder.build();
        // cancelable is applied after build, to both outside touches and the back key.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * The true argument lets the user submit empty input; the InputCallback receives the text when
     * OK is pressed.
     */
    public static MaterialDialog displayInputDialog(Activity activity, String message, String prefill, MaterialDialog.InputCallback ic) {
        MaterialDialog dial = new MaterialDialog.Builder(activity)
            .title(message)
            .inputType(131185)
            .positiveText(R.string.ID_004_btn_OK)
            .input(null, prefill, true, ic)
            .show();
        return dial;
    }

    public static MaterialDialog displayCustomDialog(Activity activity, @StringRes int message_res,
                                                     @StringRes int btn_pos_text_res, @StringRes int btn_neg_text_res,
                                                     boolean cancelable, MaterialDialog.ButtonCallback buttonsCallback) {
        // A null activity returns null before any resource lookup. There is no title, and the
        // negative button falls back to black.
        return activity == null ? null : displayCustomDialog(activity, activity.getResources().getString(message_res), 0,
                btn_pos_text_res, btn_neg_text_res, 0, cancelable, buttonsCallback);
    }

    public static MaterialDialog displayCustomDialog(Activity activity, String message,
                                                     @StringRes int btn_pos_text_res,
                                                     @StringRes int btn_neg_text_res, boolean cancelable, MaterialDialog.ButtonCallback buttonsCallback) {
        // Passes 0 for both the title and the negative color, giving no title and a black negative
        // button.
        return displayCustomDialog(activity, message, 0, btn_pos_text_res, btn_neg_text_res, 0, cancelable, buttonsCallback);
    }

    public static MaterialDialog displayCustomDialogWithTitle(Activity activity, String message, @StringRes int title_res,
                                                              @StringRes int btn_pos_text_res, @StringRes int btn_neg_text_res,
                                                              boolean cancelable, MaterialDialog.ButtonCallback buttonsCallback) {
        // Same as the previous overload but with a title resource.
        return displayCustomDialog(activity, message, title_res, btn_pos_text_res, btn_neg_text_res, 0, cancelable, buttonsCallback);
    }

    /**
     * The choices are shown exactly as passed, and the callback receives the index and text of the
     * tapped one.
     */
    public static MaterialDialog displayMultipleChoices(Activity activity, CharSequence[] choices, MaterialDialog.ListCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.items(choices);
        builder.itemColorRes(R.color.black);
        builder.cancelable(true);
        builder.forceStacking(true);
        builder.itemsCallback(callback);

        builder.typeface(TypefaceHelper.get("Gotham-Book.otf"),
            TypefaceHelper.get("Gotham-Book.otf"));
        MaterialDialog dialog = builder.build();
        dialog.show();
        return dialog;
    }
}
