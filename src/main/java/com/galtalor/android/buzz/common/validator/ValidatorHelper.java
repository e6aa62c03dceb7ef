/*
 * Turns a Saripaar error list into visible feedback, handling errors in list order. It is a static
 * helper and keeps no state between calls.
 */
package com.galtalor.android.buzz.common.validator;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.ValidationError;

import java.util.List;

/**
 * Shows Saripaar validation errors: on the field itself for an EditText (the first one also takes
 * the focus), as a toast for any other view.
 */
public class ValidatorHelper {

    public static void displayEditTextError(Context context, List<ValidationError> errors) {
        // Without a context no message can be built, so nothing is shown at all.
        if (context == null) {
            return;
        }
        // focused stays false until a requestFocus() call succeeds, so focus goes to the first
        // EditText that can actually take it.
        boolean focused = false;
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(context);
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
                if (!focused) {
                    focused = view.requestFocus();
                }
            } else {
                // Each non-EditText error gives its own toast, so several such errors show one
                // after another.
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
