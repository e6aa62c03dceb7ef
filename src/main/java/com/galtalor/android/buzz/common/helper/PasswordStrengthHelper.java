/*
 * Rates a password as weak, ok or good from its length and character mix. getPasswordStrength
 * first gates on length, then maps the score that computeStrengthScore sums from bonuses.
 */
package com.galtalor.android.buzz.common.helper;

public class PasswordStrengthHelper {

    public enum PasswordStrength {
        PASSWORD_STRENGTH_WEAK,
        PASSWORD_STRENGTH_OK,
        PASSWORD_STRENGTH_GOOD
    }

    public static PasswordStrength getPasswordStrength(String password){
        PasswordStrength strength = PasswordStrength.PASSWORD_STRENGTH_WEAK;

        // A null password, or one of up to 7 characters, is always weak and nothing else is
        // checked.
        if (password == null || password.length() <= 7) { // 8 is the min
            return strength;
        }

        // compute strength score
        int strenghtScore = computeStrengthScore(password);

        // set corresponding strength info
        if (strenghtScore >= 3) {
            strength = PasswordStrength.PASSWORD_STRENGTH_GOOD;
        } else {
            strength = PasswordStrength.PASSWORD_STRENGTH_OK;
        }
        return strength;
    }

    private static int computeStrengthScore(String password) {

        // Starts at 1 and adds up to four bonuses, so the result ranges from 1 to 5.
        int strenghtScore = 1; // strenght test is already ok (length > 7)
        // increment if containing both upper and lower case
        if (!password.toLowerCase().equals(password) && !password.toUpperCase().equals(password)) {
            strenghtScore++;
        }
        // increment if length is > 12
        if (password.length() > 12) {
            strenghtScore++;
        }

        // increment is containing digits (and is not only digits)
        int digitCount = countDigits(password);
        // An all-digit password such as "12345678" gets no digit bonus.
        if (digitCount > 0 && digitCount != password.length()) {
            strenghtScore++;
        }

        // increment if containing non-alphanumerical char(s)
        int nonAlphanumericCount = countNonAlphanumeric(password);
        // Spaces count as well as punctuation, since any char that is not a letter or digit
        // matches.
        if (nonAlphanumericCount > 0) {
            strenghtScore++;
        }

        return strenghtScore;
    }

    private static int countDigits(String password) {

        int digitCount = 0;
        int len = password.length();
        for (int i = 0 ; i < len ; i++) {
            char c = password.charAt(i);
            if (Character.isDigit(c)) {
                digitCount++;
            }
        }
        return digitCount;
    }

    private static int countNonAlphanumeric(String password) {

        int count = 0;
        int len = password.length();
        for (int i = 0 ; i < len ; i++) {
            char c = password.charAt(i);
            if (!Character.isLetterOrDigit(c)) {
                count++;
            }
        }
        return count;
    }

}
