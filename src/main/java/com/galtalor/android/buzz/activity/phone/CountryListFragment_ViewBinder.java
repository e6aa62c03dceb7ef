/*
 * Returns the binding that attaches the country list fragment's views, built from the given finder
 * and source view.
 */
package com.galtalor.android.buzz.activity.phone;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CountryListFragment_ViewBinder implements ViewBinder<CountryListFragment> {
	@Override
	public Unbinder bind(Finder finder, CountryListFragment target, Object source) {
		return new CountryListFragment_ViewBinding<>(target, finder, source);
	}
}
