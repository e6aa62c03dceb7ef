/*
 * Binds the fragment's views: it sets mInfo, mDeviceList and mSwipeToRefresh from the source and
 * routes clicks on the more-info view to openMoreInfo. unbind clears all of these.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nightmode;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class NightModeSettingsFragment_ViewBinding<T extends NightModeSettingsFragment> implements Unbinder {
  protected T target;

  private View moreInfoView;

  public NightModeSettingsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The string describes what needs the view, for use in the error if the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.night_mode_more_info, "field 'mInfo' and method 'openMoreInfo'");
    target.mInfo = finder.castView(view, R.id.night_mode_more_info, "field 'mInfo'", TextView.class);
    // Kept so that unbind can remove the click listener added below.
    moreInfoView = view;
    // DebouncingOnClickListener passes clicks to doClick, which forwards to openMoreInfo.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMoreInfo();
      }
    });
    target.mDeviceList = finder.findRequiredViewAsType(source, R.id.list_devices, "field 'mDeviceList'", RecyclerView.class);
    target.mSwipeToRefresh = finder.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'mSwipeToRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInfo = null;
    target.mDeviceList = null;
    target.mSwipeToRefresh = null;

    moreInfoView.setOnClickListener(null);
    moreInfoView = null;

    this.target = null;
  }
}
