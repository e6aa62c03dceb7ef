/*
 * Routes taps on the toolbar back control to ToolbarViews.back through a debounced click listener,
 * and keeps that view so unbind can remove the listener. No fields are set on the target, so
 * unbind only detaches the listener and drops the target; calling it again throws.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class SotelAuthoritySetupFragment$ToolbarViews_ViewBinding<T extends SotelAuthoritySetupFragment.ToolbarViews> implements Unbinder {
  protected T target;

  private View backButtonView;

  public SotelAuthoritySetupFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // This is a required lookup, so binding fails at once if the source has no toolbar_back view.
    view = finder.findRequiredView(source, R.id.toolbar_back, "method 'back'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    backButtonView.setOnClickListener(null);
    backButtonView = null;

    this.target = null;
  }
}
