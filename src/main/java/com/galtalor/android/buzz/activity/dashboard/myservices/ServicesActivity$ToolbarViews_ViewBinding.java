/*
 * Hooks the optional toolbar close view to ToolbarViews.close. The view is looked up with
 * findOptionalView, so a layout without it gets no listener and no error, and unbind then skips
 * removing the listener.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class ServicesActivity$ToolbarViews_ViewBinding<T extends ServicesActivity.ToolbarViews> implements Unbinder {
  protected T target;

  private View toolbarCloseView;

  public ServicesActivity$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Returns null when R.id.toolbar_close is absent from source.
    view = finder.findOptionalView(source, R.id.toolbar_close);
    if (view != null) {
      toolbarCloseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.close();
        }
      });
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    if (toolbarCloseView != null) {
      toolbarCloseView.setOnClickListener(null);
      toolbarCloseView = null;
    }

    this.target = null;
  }
}
