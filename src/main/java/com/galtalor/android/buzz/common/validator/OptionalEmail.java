/*
 * Declares a field annotation for Saripaar whose nested rule accepts null, blank, or a trimmed
 * value matching Android's email pattern. The sequence, messageResId and message members follow
 * the shape Saripaar expects of an annotation rule.
 */
package com.galtalor.android.buzz.common.validator;

import android.util.Patterns;

import com.mobsandgeeks.saripaar.AnnotationRule;
import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Saripaar rule for an email that may be left empty; a typed value must be a valid address.
 */
@ValidateUsing(OptionalEmail.OptionalEmailRule.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface OptionalEmail {
    int sequence() default -1;

    int messageResId() default -1;

    String message() default "Invalid email";

    class OptionalEmailRule extends AnnotationRule<OptionalEmail, String> {
        protected OptionalEmailRule(OptionalEmail optionalEmail) {
            super(optionalEmail);
        }

        @Override
        public boolean isValid(String data) {
            return data == null || data.trim().isEmpty() || Patterns.EMAIL_ADDRESS.matcher(data.trim()).matches();
        }
    }
}
