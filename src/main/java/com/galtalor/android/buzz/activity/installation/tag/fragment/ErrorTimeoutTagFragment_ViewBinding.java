/*
 * Wires the timeout error screen's retry and quit buttons to the target's retry() and quit() in
 * the constructor, and detaches them in unbind(). The two View fields keep the buttons so unbind
 * can remove the listeners after the target is gone. The target is held until unbind, which may
 * run only once.
 */
package com.galtalor.android.buzz.activity.installation.tag.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class ErrorTimeoutTagFragment_ViewBinding<T extends ErrorTimeoutTagFragment> implements Unbinder {
  protected T target;

  private View retryView;

  private View quitView;

  public ErrorTimeoutTagFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with this quoted description in its message when the layout lacks the
    // id, so a renamed id shows up at bind time.
    view = finder.findRequiredView(source, R.id.btn_retry, "method 'retry'");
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
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    retryView.setOnClickListener(null);
    retryView = null;
    quitView.setOnClickListener(null);
    quitView = null;

    this.target = null;
  }
}
