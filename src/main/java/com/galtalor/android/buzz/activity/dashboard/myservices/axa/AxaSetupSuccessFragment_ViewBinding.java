/*
 * Wires the Done button of AxaSetupSuccessFragment to its close method and removes that wiring
 * again on unbind.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AxaSetupSuccessFragment_ViewBinding<T extends AxaSetupSuccessFragment> implements Unbinder {
  protected T target;

  private View btnDoneView;

  public AxaSetupSuccessFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout has no btn_done.
    view = finder.findRequiredView(source, R.id.btn_done, "method 'close'");
    btnDoneView = view;
    // The debouncing listener drops rapid repeat taps, so close does not post its delayed finish
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override public void unbind() {
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    btnDoneView.setOnClickListener(null);
    btnDoneView = null;

    this.target = null;
  }
}
