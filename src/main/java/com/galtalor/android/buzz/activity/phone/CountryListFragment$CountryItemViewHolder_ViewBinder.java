/*
 * Builds the binding for a country row holder by passing the finder, the holder and the row view
 * to the ViewBinding constructor, and returns it as the Unbinder used for release.
 */
package com.galtalor.android.buzz.activity.phone;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CountryListFragment$CountryItemViewHolder_ViewBinder implements ViewBinder<CountryListFragment.CountryItemViewHolder> {
	@Override
	public Unbinder bind(Finder finder, CountryListFragment.CountryItemViewHolder target, Object source) {
		return new CountryListFragment$CountryItemViewHolder_ViewBinding<>(target, finder, source);
	}
}
