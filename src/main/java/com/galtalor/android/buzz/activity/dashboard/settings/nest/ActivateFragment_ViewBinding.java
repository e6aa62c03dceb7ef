/*
 * Routes taps on the required activate button to ActivateFragment.activate(). No view is stored in
 * the fragment.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class ActivateFragment_ViewBinding<T extends ActivateFragment> implements Unbinder {
  protected T target;

  private View activateView;

  public ActivateFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.btn_activate, "method 'activate'");
    activateView = view;
    // Debounced, so a tap repeated before the first is handled does not call activate() again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activate();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    // Detaching the listener drops its hold on the fragment.
    activateView.setOnClickListener(null);
    activateView = null;

    this.target = null;
  }
}
