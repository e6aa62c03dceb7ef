/*
 * Static helpers for the soft keyboard, clearing text-field errors, dp-to-pixel conversion and
 * underlining text. The keyboard methods look up InputMethodManager through a view or activity
 * context and do nothing when given null.
 */
package com.galtalor.android.buzz.common.helper;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galtalor.android.buzz.ApplicationBuzz;

/**
 * Helper about UX
 */
public class UxHelper {
    public static void showSoftKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // SHOW_IMPLICIT marks the request as not made explicitly by the user, so the
                // system may ignore it.
                inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                // Hiding needs a window token, taken from the focused view; with nothing focused
                // the keyboard is left as is.
                View view = activity.getCurrentFocus();
                if (view != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

    public static void hideSoftKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Clear error when editing-text
     */
    public static void setClearErrorOnTextChange(EditText... views) {
        // Each field gets its own watcher, so any change to its text, including a programmatic
        // setText, clears that field's error.
        for (final EditText view : views) {
            view.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    view.setError(null);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    public static int dpToPx(float dp) {
        DisplayMetrics displayMetrics = ApplicationBuzz.getContext().getResources().getDisplayMetrics();
        // The cast truncates: 1.5 dp at density 3.0 gives 4.5, returned as 4. This overload reads
        // the application context's metrics; the next one uses the given context.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

    public static void setTextViewUnderline(TextView textview) {
        SpannableString content = new SpannableString(textview.getText());
        // The span covers the whole current text; setting new text later replaces it and drops the
        // underline.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        textview.setText(content);
    }
}
