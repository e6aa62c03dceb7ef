/*
 * Binds the three actions of the PIR test timeout screen to the fragment: the retry button to
 * retry(), the advices button to advices() and the help link to help(). Each view is found as
 * required and given a debouncing listener, and unbind() undoes all three.
 */
package com.galtalor.android.buzz.activity.installation.pir.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class ErrorTimeoutTestPirFragment_ViewBinding<T extends ErrorTimeoutTestPirFragment> implements Unbinder {
  protected T target;

  private View retryView;

  private View advicesView;

  private View helpView;

  public ErrorTimeoutTestPirFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.btn_retry, "method 'retry'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
    // The same local view variable is reused; each lookup is saved to its own field before the
    // next one overwrites the variable.
    view = finder.findRequiredView(source, R.id.btn_advices, "method 'advices'");
    advicesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.advices();
      }
    });
    view = finder.findRequiredView(source, R.id.link_help, "method 'help'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    // Listeners are removed before the fields are nulled, since the fields are the only handles to
    // these views here.
    retryView.setOnClickListener(null);
    retryView = null;
    advicesView.setOnClickListener(null);
    advicesView = null;
    helpView.setOnClickListener(null);
    helpView = null;

    this.target = null;
  }
}
