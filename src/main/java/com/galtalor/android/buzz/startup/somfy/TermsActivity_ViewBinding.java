/*
 * Binds the somfy TermsActivity's progress bar and web view into its fields, and routes taps on
 * the toolbar clear control to clear. Unbind nulls both fields and detaches the listener. It
 * throws if called again after target has been cleared.
 */
package com.galtalor.android.buzz.startup.somfy;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class TermsActivity_ViewBinding<T extends TermsActivity> implements Unbinder {
  protected T target;

  private View clearView;

  public TermsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mProgress = finder.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mWebView = finder.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    View view;
    // The clear control has no field of its own, so it is looked up untyped and kept only in
    // clearView, where unbind can reach it.
    view = finder.findRequiredView(source, R.id.toolbar_clear, "method 'clear'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgress = null;
    target.mWebView = null;

    clearView.setOnClickListener(null);
    clearView = null;

    this.target = null;
  }
}
