/*
 * Returns the binding for the country list's ToolbarViews, created from the given finder and
 * source view.
 */
package com.galtalor.android.buzz.activity.phone;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CountryListFragment$ToolbarViews_ViewBinder implements ViewBinder<CountryListFragment.ToolbarViews> {
	@Override
	public Unbinder bind(Finder finder, CountryListFragment.ToolbarViews target, Object source) {
		return new CountryListFragment$ToolbarViews_ViewBinding<>(target, finder, source);
	}
}
