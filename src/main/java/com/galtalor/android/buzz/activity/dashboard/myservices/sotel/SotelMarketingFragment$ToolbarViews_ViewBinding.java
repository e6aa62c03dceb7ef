/*
 * At construction, attaches the toolbar close button to the holder's close method. unbind removes
 * the listener and clears the target, and a second unbind throws.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class SotelMarketingFragment$ToolbarViews_ViewBinding<T extends SotelMarketingFragment.ToolbarViews> implements Unbinder {
  protected T target;

  private View toolbarCloseView;

  public SotelMarketingFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The lookup is required, so the toolbar must already contain the close component when binding
    // runs, or this throws.
    view = finder.findRequiredView(source, R.id.toolbar_close, "method 'close'");
    toolbarCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listener stops the toolbar view from calling into the holder after unbinding.
    toolbarCloseView.setOnClickListener(null);
    toolbarCloseView = null;

    this.target = null;
  }
}
