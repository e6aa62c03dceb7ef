/*
 * Fills CommunityListFragment's list, swipe layout and explain-more fields from the inflated view.
 * It also routes clicks on explain-more to explainMore through a debouncing listener. unbind nulls
 * those fields and detaches the listener, and a second unbind throws because the target has
 * already been cleared.
 */
package com.galtalor.android.buzz.activity.dashboard.users;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class CommunityListFragment_ViewBinding<T extends CommunityListFragment> implements Unbinder {
  protected T target;

  private View explainMoreView;

  public CommunityListFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.list_users, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeToRefresh = finder.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'mSwipeToRefresh'", SwipeRefreshLayout.class);
    // One lookup serves both the field and the click method. The view is cast for mMore and kept
    // in explainMoreView so unbind can remove the listener.
    view = finder.findRequiredView(source, R.id.explain_more, "field 'mMore' and method 'explainMore'");
    target.mMore = finder.castView(view, R.id.explain_more, "field 'mMore'", TextView.class);
    explainMoreView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap opens a single help dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.explainMore();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run. Calling it again is rejected rather than
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mSwipeToRefresh = null;
    target.mMore = null;

    // The listener holds the target, so it is removed before the view reference is dropped.
    explainMoreView.setOnClickListener(null);
    explainMoreView = null;

    this.target = null;
  }
}
