/*
 * Connects the done button of the recalibration success screen to the target's button_done(),
 * keeping the view so unbind() can detach the listener.
 */
package com.galtalor.android.buzz.activity.installation.tag.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class Step7SuccessRecalibration_ViewBinding<T extends Step7SuccessRecalibration> implements Unbinder {
  protected T target;

  private View buttonDoneView;

  public Step7SuccessRecalibration_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The button is bound only for its click; no target field receives it, so unbind has no field
    // to null.
    view = finder.findRequiredView(source, 2131689699, "method 'button_done'");
    buttonDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_done();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    buttonDoneView.setOnClickListener(null);
    buttonDoneView = null;

    this.target = null;
  }
}
