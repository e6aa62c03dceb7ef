/*
 * Wires the optional toolbar close view to ToolbarViews.close() through a debounced click
 * listener; unbind() detaches that listener and clears the target, so a second unbind() throws
 * IllegalStateException.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class SelectOfferActivity$ToolbarViews_ViewBinding<T extends SelectOfferActivity.ToolbarViews> implements Unbinder {
  protected T target;

  private View viewToolbarClose;

  public SelectOfferActivity$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findOptionalView can return null when the layout has no close view; then nothing is wired
    // and unbind() skips the listener reset.
    view = finder.findOptionalView(source, R.id.toolbar_close);
    if (view != null) {
      viewToolbarClose = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.close();
        }
      });
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    if (viewToolbarClose != null) {
      viewToolbarClose.setOnClickListener(null);
      viewToolbarClose = null;
    }

    this.target = null;
  }
}
