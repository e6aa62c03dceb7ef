/*
 * Forwards debounced taps on the view with id add to target.add, and stores nothing on the
 * fragment. unbind detaches the listener once and throws IllegalStateException on any later call,
 * before it can reach the null addView.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class NoSiteFragment_ViewBinding<T extends NoSiteFragment> implements Unbinder {
  protected T target;

  private View addView;

  public NoSiteFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.add, "method 'add'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    addView.setOnClickListener(null);
    addView = null;

    this.target = null;
  }
}
