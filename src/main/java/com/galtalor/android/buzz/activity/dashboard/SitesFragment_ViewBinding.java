/*
 * Binds the sites fragment's RecyclerView from list_sites and fails fast if it is missing or of
 * another type. On unbind it nulls that field, so the fragment holds no view reference afterwards.
 * Unbinding twice throws.
 */
package com.galtalor.android.buzz.activity.dashboard;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class SitesFragment_ViewBinding<T extends SitesFragment> implements Unbinder {
  protected T target;

  public SitesFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.list_sites, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
