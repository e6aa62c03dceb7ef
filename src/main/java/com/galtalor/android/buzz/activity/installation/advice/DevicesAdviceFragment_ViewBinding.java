/*
 * Binds the device list and its swipe-to-refresh layout into the fields of a
 * DevicesAdviceFragment, and clears both fields on unbind. Both views are required, so a layout
 * that lacks either one fails at bind time.
 */
package com.galtalor.android.buzz.activity.installation.advice;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class DevicesAdviceFragment_ViewBinding<T extends DevicesAdviceFragment> implements Unbinder {
  protected T target;

  public DevicesAdviceFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mDeviceList = finder.findRequiredViewAsType(source, R.id.list_devices, "field 'mDeviceList'", RecyclerView.class);
    target.mSwipeToRefresh = finder.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'mSwipeToRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment release its views.
    target.mDeviceList = null;
    target.mSwipeToRefresh = null;

    this.target = null;
  }
}
