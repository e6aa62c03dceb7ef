/*
 * Binds the users list screen. The list, swipe-to-refresh and explanation text are stored in the
 * fragment, and the "more" text is both stored as mMore and wired to explainMore(). unbind clears
 * the four fields, then detaches the listener through its own reference.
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

public class UsersListFragment_ViewBinding<T extends UsersListFragment> implements Unbinder {
  protected T target;

  /**
   * The same view as mMore. It is held apart because unbind nulls mMore before detaching the
   * listener.
   */
  private View explainMoreView;

  public UsersListFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.list_users, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeToRefresh = finder.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'mSwipeToRefresh'", SwipeRefreshLayout.class);
    target.mExplain = finder.findRequiredViewAsType(source, R.id.explain, "field 'mExplain'", TextView.class);
    View view;
    // One required lookup feeds both the field and the click handler.
    view = finder.findRequiredView(source, R.id.explain_more, "field 'mMore' and method 'explainMore'");
    target.mMore = finder.castView(view, R.id.explain_more, "field 'mMore'", TextView.class);
    explainMoreView = view;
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
    // Throws on a second call, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mSwipeToRefresh = null;
    target.mExplain = null;
    target.mMore = null;

    explainMoreView.setOnClickListener(null);
    explainMoreView = null;

    this.target = null;
  }
}
