/*
 * Binds an ErrorPlugFailureFragment: btn_retry is both stored in mBtnRetry and wired to retry,
 * while btn_quit is wired to quit without a field. Both views are remembered so unbind can detach
 * their listeners. The target is cleared last, which makes a second unbind throw.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class ErrorPlugFailureFragment_ViewBinding<T extends ErrorPlugFailureFragment> implements Unbinder {
  protected T target;

  private View retryView;

  private View quitView;

  public ErrorPlugFailureFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener, and the description string appears in the
    // exception if btn_retry is missing from source.
    view = finder.findRequiredView(source, R.id.btn_retry, "field 'mBtnRetry' and method 'retry'");
    target.mBtnRetry = finder.castView(view, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_quit, "method 'quit'");
    quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quit();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnRetry = null;

    retryView.setOnClickListener(null);
    retryView = null;
    quitView.setOnClickListener(null);
    quitView = null;

    this.target = null;
  }
}
