/*
 * Wires the toolbar back button to the holder's back method and undoes that wiring once, through
 * the returned Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AxaAddressFragment$ToolbarViews_ViewBinding<T extends AxaAddressFragment.ToolbarViews> implements Unbinder {
  protected T target;

  private View backButton;

  public AxaAddressFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Fails if the toolbar has no view with this id; the quoted text names the binding in that
    // error.
    view = finder.findRequiredView(source, R.id.toolbar_back, "method 'back'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    // A null target marks a finished unbind, so a second call throws.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    backButton.setOnClickListener(null);
    backButton = null;

    this.target = null;
  }
}
