/*
 * Wires the done button of the PIR success screen to done() through a debouncing listener.
 * unbind() detaches it and drops the fragment.
 */
package com.galtalor.android.buzz.activity.installation.pir.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class Step3SuccessPirFragment_ViewBinding<T extends Step3SuccessPirFragment> implements Unbinder {
  protected T target;

  private View doneView;

  public Step3SuccessPirFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The button is looked up by a numeric resource id, with no R import in this file; if the view
    // is missing, this throws and names done.
    view = finder.findRequiredView(source, 2131689699, "method 'done'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    doneView.setOnClickListener(null);
    doneView = null;

    this.target = null;
  }
}
