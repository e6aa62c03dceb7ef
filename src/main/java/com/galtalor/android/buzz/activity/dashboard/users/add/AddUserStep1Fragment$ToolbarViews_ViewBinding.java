/*
 * Wires the toolbar close button to the holder's close method and undoes that wiring on unbind.
 * The constructor must run against a view tree that contains the close button.
 */
package com.galtalor.android.buzz.activity.dashboard.users.add;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AddUserStep1Fragment$ToolbarViews_ViewBinding<T extends AddUserStep1Fragment.ToolbarViews> implements Unbinder {
  protected T target;

  private View toolbarCloseView;

  public AddUserStep1Fragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the toolbar holds no close button, so a toolbar without it fails
    // at bind time rather than on click.
    view = finder.findRequiredView(source, R.id.toolbar_close, "method 'close'");
    toolbarCloseView = view;
    // The debouncing listener drops rapid repeat taps, so close is not called twice for one double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws, because target is already null.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the listener drops the anonymous class's hold on the target, so the holder and
    // fragment can be collected.
    toolbarCloseView.setOnClickListener(null);
    toolbarCloseView = null;

    this.target = null;
  }
}
