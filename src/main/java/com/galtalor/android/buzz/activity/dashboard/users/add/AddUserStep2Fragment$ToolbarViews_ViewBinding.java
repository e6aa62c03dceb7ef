/*
 * Connects the toolbar close view to ToolbarViews.close() through ButterKnife's debouncing click
 * listener, which drops rapid repeat clicks, and removes that listener and both references on
 * unbind.
 */
package com.galtalor.android.buzz.activity.dashboard.users.add;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AddUserStep2Fragment$ToolbarViews_ViewBinding<T extends AddUserStep2Fragment.ToolbarViews> implements Unbinder {
  protected T target;

  private View closeView;

  public AddUserStep2Fragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when toolbar_close is absent from source, and the quoted text names
    // the bound method in that failure.
    view = finder.findRequiredView(source, R.id.toolbar_close, "method 'close'");
    closeView = view;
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
    // A second unbind throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
