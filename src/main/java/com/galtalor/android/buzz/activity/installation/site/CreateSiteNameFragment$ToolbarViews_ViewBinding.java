/*
 * Puts the toolbar's next label into a ToolbarViews object and sends toolbar close and next taps
 * to its close() and next() methods. unbind() undoes every assignment so the views are released.
 */
package com.galtalor.android.buzz.activity.installation.site;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class CreateSiteNameFragment$ToolbarViews_ViewBinding<T extends CreateSiteNameFragment.ToolbarViews> implements Unbinder {
  protected T target;

  private View closeView;

  private View nextContainerView;

  /**
   * Every lookup here is required, so a layout without toolbar_next_label, toolbar_close or
   * toolbar_next_container fails at this point instead of leaving a field null.
   */
  public CreateSiteNameFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbarNextLabel = finder.findRequiredViewAsType(source, R.id.toolbar_next_label, "field 'mToolbarNextLabel'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_close, "method 'close'");
    closeView = view;
    // The listener is debounced, so a rapid double tap on close runs close() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_next_container, "method 'next'");
    nextContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() ends here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarNextLabel = null;

    closeView.setOnClickListener(null);
    closeView = null;
    nextContainerView.setOnClickListener(null);
    nextContainerView = null;

    this.target = null;
  }
}
