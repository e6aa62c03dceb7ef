/*
 * Declares a Saripaar field annotation whose rule checks a phone string with libphonenumber, using
 * the device locale's country as the default region. Blank input short-circuits before either
 * library call is made.
 */
package com.galtalor.android.buzz.common.validator;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.ShortNumberInfo;
import com.mobsandgeeks.saripaar.AnnotationRule;
import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Locale;

/**
 * Saripaar rule for an optional phone field: empty passes, otherwise the number must be a possible
 * number, in international form or for the device's country, or that country's emergency number
 * (the site's police number uses this rule). Register it with
 * Validator.registerAnnotation(Phone.class) before creating the Validator.
 */
@ValidateUsing(Phone.PhoneRule.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Phone {
    int sequence() default -1;

    int messageResId() default -1;

    String message() default "Invalid phone number";

    class PhoneRule extends AnnotationRule<Phone, String> {
        protected PhoneRule(Phone phone) {
            super(phone);
        }

        @Override
        public boolean isValid(String data) {
            // getCountry() gives a two-letter region code such as "FR". Both checks use it to read
            // numbers written without a leading +.
            String country = Locale.getDefault().getCountry();
            // The checks stop at the first true: blank first, then a possible full-length number
            // (a length-based check), then an emergency short number that would be too short to
            // pass as possible.
            return data == null || data.trim().isEmpty()
                    || PhoneNumberUtil.getInstance().isPossibleNumber(data, country)
                    || ShortNumberInfo.getInstance().isEmergencyNumber(data, country);
        }
    }
}
