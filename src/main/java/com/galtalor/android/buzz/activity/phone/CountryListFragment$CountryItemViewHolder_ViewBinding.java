/*
 * Fills a country row holder's name, phone, container and spacer fields from the row view. The
 * finder fails if any of these ids is absent. unbind() nulls the fields again and throws if it is
 * called a second time. No listeners are attached here, because the adapter sets row clicks
 * directly on the row view.
 */
package com.galtalor.android.buzz.activity.phone;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class CountryListFragment$CountryItemViewHolder_ViewBinding<T extends CountryListFragment.CountryItemViewHolder> implements Unbinder {
	protected T target;

	public CountryListFragment$CountryItemViewHolder_ViewBinding(T target, Finder finder, Object source) {
		this.target = target;

		target.name = finder.findRequiredViewAsType(source, R.id.item_coutry, "field 'name'", TextView.class);
		target.phone = finder.findRequiredViewAsType(source, R.id.item_phone, "field 'phone'", TextView.class);
		target.container = finder.findRequiredViewAsType(source, R.id.container_country, "field 'container'", LinearLayout.class);
		target.spacer = finder.findRequiredView(source, R.id.spacer, "field 'spacer'");
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null){
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.name = null;
		target.phone = null;
		target.container = null;
		target.spacer = null;

		this.target = null;
	}
}
