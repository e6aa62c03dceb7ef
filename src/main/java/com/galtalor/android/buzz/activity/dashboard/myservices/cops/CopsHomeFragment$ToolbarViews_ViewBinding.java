/*
 * Routes taps on the toolbar back view to CopsHomeFragment.ToolbarViews.back. No field is filled,
 * so the view is kept only in backView for unbind to detach, and unbind may run once.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class CopsHomeFragment$ToolbarViews_ViewBinding<T extends CopsHomeFragment.ToolbarViews> implements Unbinder {
  protected T target;

  private View backView;

  public CopsHomeFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    // Only the target reference is checked and cleared, because no target fields were set.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
