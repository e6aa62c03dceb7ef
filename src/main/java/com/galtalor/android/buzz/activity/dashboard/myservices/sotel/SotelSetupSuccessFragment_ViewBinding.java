/*
 * Finds the done button in the source and routes its clicks to the fragment's close method,
 * keeping a reference to the button so unbind can detach the listener.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class SotelSetupSuccessFragment_ViewBinding<T extends SotelSetupSuccessFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View doneButton;

  public SotelSetupSuccessFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.btn_done, "method 'close'");
    doneButton = view;
    // DebouncingOnClickListener ignores clicks that follow each other too closely, so a quick
    // double tap calls close once rather than starting two delayed finishes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    doneButton.setOnClickListener(null);
    doneButton = null;

    this.target = null;
  }
}
