/*
 * Routes taps on the success screen's navigation button to CopsSetupSuccessFragment.close. The
 * view is cached so unbind can detach the listener, and unbind may run only once.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class CopsSetupSuccessFragment_ViewBinding<T extends CopsSetupSuccessFragment> implements Unbinder {
  protected T target;

  private View closeView;

  public CopsSetupSuccessFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Bound for its click only. A missing navigation_button id makes findRequiredView throw.
    view = finder.findRequiredView(source, R.id.navigation_button, "method 'close'");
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
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
