/*
 * Stores the required progress wheel and events list of the site history screen in the fragment,
 * and clears both on unbind.
 */
package com.galtalor.android.buzz.activity.dashboard.sitehistory;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class SiteHistoryFragment_ViewBinding<T extends SiteHistoryFragment> implements Unbinder {
  protected T target;

  public SiteHistoryFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // ProgressWheel comes from the materialish-progress library. findRequiredViewAsType also
    // checks that the view under progress_wheel is of that type.
    target.mLoader = finder.findRequiredViewAsType(source, R.id.progress_wheel, "field 'mLoader'", ProgressWheel.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.list_events, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoader = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
