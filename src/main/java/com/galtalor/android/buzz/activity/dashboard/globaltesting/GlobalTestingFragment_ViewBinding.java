/*
 * Binds the device list RecyclerView and the SwipeRefreshLayout onto the global testing fragment.
 * Both lookups are required, so a layout missing either id stops binding with an
 * IllegalStateException that names the field. unbind nulls both fields and the target, and a
 * repeated call throws.
 */
package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class GlobalTestingFragment_ViewBinding<T extends GlobalTestingFragment> implements Unbinder {
  protected T target;

  public GlobalTestingFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.list_devices, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeToRefresh = finder.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'mSwipeToRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mSwipeToRefresh = null;

    this.target = null;
  }
}
