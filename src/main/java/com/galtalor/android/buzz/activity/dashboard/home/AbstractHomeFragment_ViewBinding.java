/*
 * Sets the pull-to-refresh layout and both status labels on the fragment from its view. Each view
 * is required and type-checked when the binding is built. unbind nulls all three and may run only
 * once.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AbstractHomeFragment_ViewBinding<T extends AbstractHomeFragment> implements Unbinder {
  protected T target;

  public AbstractHomeFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mPullToRefresh = finder.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'mPullToRefresh'", SwipeRefreshLayout.class);
    target.mTextProtect = finder.findRequiredViewAsType(source, R.id.text_protect, "field 'mTextProtect'", TextView.class);
    target.mTextStatus = finder.findRequiredViewAsType(source, R.id.text_status, "field 'mTextStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullToRefresh = null;
    target.mTextProtect = null;
    target.mTextStatus = null;

    this.target = null;
  }
}
