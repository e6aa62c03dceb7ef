package com.galtalor.android.buzz.activity.phone;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

/**
 * {@link android.text.TextWatcher} implementation for formatting input to a text view in a given
 * country's format.
 */
public class PhoneNumberFormattingTextWatcher implements TextWatcher {

	private AsYouTypeFormatter formatter;
	/**
	 * Set while this watcher rewrites the text, so that the callbacks triggered by its own
	 * replace() are ignored.
	 */
	private boolean formatting = false;
	/**
	 * Once the user types or deletes a separator, formatting stops until the field is emptied.
	 */
	private boolean justCleared;

	/** Creates a formatting text watcher for the specified region. */
	public PhoneNumberFormattingTextWatcher(final String countryCode) {
		// Expects a region code such as "FR", which is passed to libphonenumber as is.
		if (countryCode == null) {
			throw new IllegalArgumentException();
		}
		formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode);
	}

	/** Creates a formatting text watcher for the current locale's region. */
	public PhoneNumberFormattingTextWatcher() {
		this(Locale.getDefault().getCountry());
	}


	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		if (formatting) {
			return;
		}

		// Stop formatting if the user is deleting a separator character.
		if (!justCleared && count > 0 && containsSeparator(s, start, count)) {
			reset();
		}
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		if (formatting) {
			return;
		}

		// Stop formatting if the user is inserting a separator character.
		if (!justCleared && count > 0 && containsSeparator(s, start, count)) {
			reset();
		}
	}

	@Override
	public synchronized void afterTextChanged(final Editable s) {
		if (justCleared) {
			// Formatting restarts only once the text has been cleared.
			justCleared = (s.length() != 0);
		}
		else if (!formatting) {
			// The text could be changed by other TextWatcher after we changed it. If we found the
			// text is not the one we were expecting, the cursor position is not restored.
			String formatted = formatText(s, Selection.getSelectionEnd(s));
			if (formatted != null) {
				int rememberedPos = formatter.getRememberedPosition();
				formatting = true;
				s.replace(0, s.length(), formatted, 0, formatted.length());
				// Another watcher may have changed the text after replace(). In that case the
				// remembered cursor position no longer applies.
				if (formatted.equals(s.toString())) {
					Selection.setSelection(s, rememberedPos);
				}
				formatting = false;
			}
		}
	}

	/**
	 * Ask the internal PhoneNumberFormatter to format the provided String by inputting the
	 * characters one-by-one. The cursorPosition int provided represents the position of the cursor in
	 * the editText that triggered the input string discovery.
	 */
	private String formatText(final CharSequence text, final int cursorPosition) {
		// The cursor is at the position after the last changed characters.
		int lastNonSeparator = cursorPosition - 1;

		String formatted = null;
		formatter.clear();
		// 0 means no digit is held yet. Each digit is fed one step late, so we know whether the
		// cursor follows it.
		char lastNonSeparatorChar = 0;
		boolean isAfterLastNonSeparator = false;
		for (int i = 0, remainder = text.length(); i < remainder; ++i) {
			char c = text.charAt(i);
			if (PhoneNumberUtils.isNonSeparator(c)) {
				if (lastNonSeparatorChar != 0) {
					formatted = inputDigit(lastNonSeparatorChar, isAfterLastNonSeparator);
					isAfterLastNonSeparator = false;
				}
				lastNonSeparatorChar = c;
			}
			if (i == lastNonSeparator) {
				isAfterLastNonSeparator = true;
			}
		}

		if (lastNonSeparatorChar != 0) {
			formatted = inputDigit(lastNonSeparatorChar, isAfterLastNonSeparator);
		}
		// Null when the text has no non-separator characters. The caller then leaves the text
		// unchanged.
		return formatted;
	}

	/**
	 * Calls the phone number library's PhoneNumberFormatter to do the inputting/formatting for this
	 * particular character. We use the property rememberPosition to notify the library which
	 * character is the one that we care about.
	 */
	private String inputDigit(final char nextChar, final boolean rememberPosition) {
		return rememberPosition ? formatter.inputDigitAndRememberPosition(nextChar) : formatter.inputDigit(nextChar);
	}

	/**
	 * Stops formatting the current text and clears the formatter so that it is ready to start
	 * formatting new text.
	 */
	private void reset() {
		justCleared = true;
		formatter.clear();
	}

	/**
	 * Determines whether the given range of text contains any separator characters.
	 *
	 * @param s The input text.
	 * @param start The start position of the change.
	 * @param count The length of the change.
	 * @return true if any character in the range is not a non-separator according to
	 *     {@link android.telephony.PhoneNumberUtils#isNonSeparator(char)}.
	 */
	private boolean containsSeparator(final CharSequence s, final int start, final int count) {
		// Scans [start, start + count). A count of 0 returns false.
		for (int i = start; i < start + count; ++i) {
			char c = s.charAt(i);
			if (!PhoneNumberUtils.isNonSeparator(c)) {
				return true;
			}
		}
		return false;
	}
}
