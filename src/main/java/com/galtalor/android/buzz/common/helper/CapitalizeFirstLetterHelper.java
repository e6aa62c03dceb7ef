package com.galtalor.android.buzz.common.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the first letter of a field in upper case while the user types, e.g. "paris" becomes
 * "Paris".
 */
public class CapitalizeFirstLetterHelper {

    public static void setWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Replacing the first character triggers this watcher again, but then it is
                // already upper case and nothing changes.
                if (s.length() > 0 && Character.isLowerCase(s.charAt(0))) {
                    s.replace(0, 1, String.valueOf(Character.toUpperCase(s.charAt(0))));
                }
            }
        });
    }
}
