/*
 * Wires the options fragment's call button and cancel text to the fragment's call and cancel
 * methods, and removes those listeners on unbind.
 */
package com.galtalor.android.buzz.common.alarm;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class OptionsFragment_ViewBinding<T extends OptionsFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener from this view.
   */
  private View callButtonView;

  private View cancelTextView;

  public OptionsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.btn_call, "method 'call'");
    callButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap triggers call once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_cancel, "method 'cancel'");
    cancelTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Clearing the listeners drops their references to the fragment, so the views no longer
    // trigger call or cancel.
    callButtonView.setOnClickListener(null);
    callButtonView = null;
    cancelTextView.setOnClickListener(null);
    cancelTextView = null;

    this.target = null;
  }
}
