/*
 * Routes clicks on btn_next of an ErrorPlugWifiFailureFragment to its retry method. No view is
 * stored on the fragment, so unbind only detaches the listener and drops the target.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class ErrorPlugWifiFailureFragment_ViewBinding<T extends ErrorPlugWifiFailureFragment> implements Unbinder {
  protected T target;

  private View retryView;

  public ErrorPlugWifiFailureFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "method 'retry'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind() {
    // There are no fragment fields to clear, so the target is checked without a local copy; null
    // means unbind already ran.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    retryView.setOnClickListener(null);
    retryView = null;

    this.target = null;
  }
}
