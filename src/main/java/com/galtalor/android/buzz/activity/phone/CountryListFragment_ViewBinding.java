/*
 * Stores the country list RecyclerView in the target's mCountriesList and nulls it in unbind(),
 * which throws once the target has been released.
 */
package com.galtalor.android.buzz.activity.phone;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class CountryListFragment_ViewBinding<T extends CountryListFragment> implements Unbinder {
  protected T target;

  public CountryListFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // list_countries is required and must be a RecyclerView, or binding fails.
    target.mCountriesList = finder.findRequiredViewAsType(source, R.id.list_countries, "field 'mCountriesList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCountriesList = null;

    this.target = null;
  }
}
