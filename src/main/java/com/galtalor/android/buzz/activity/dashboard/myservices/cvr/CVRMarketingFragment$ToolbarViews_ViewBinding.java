/*
 * Wires the toolbar close view to ToolbarViews.close through a debouncing click listener and
 * undoes that on unbind. The close view is required, so binding fails if the toolbar lacks it.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cvr;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class CVRMarketingFragment$ToolbarViews_ViewBinding<T extends CVRMarketingFragment.ToolbarViews> implements Unbinder {
  protected T target;

  private View closeButton;

  public CVRMarketingFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_close, "method 'close'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    closeButton.setOnClickListener(null);
    closeButton = null;

    this.target = null;
  }
}
