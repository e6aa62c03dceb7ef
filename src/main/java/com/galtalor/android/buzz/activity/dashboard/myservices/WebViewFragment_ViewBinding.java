/*
 * Attaches the view with id services_pay_webview to the fragment's mWebView field and clears it
 * again. The lookup fails if the layout lacks that WebView, and unbind may run only once.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class WebViewFragment_ViewBinding<T extends WebViewFragment> implements Unbinder {
  protected T target;

  public WebViewFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mWebView = finder.findRequiredViewAsType(source, R.id.services_pay_webview, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;

    this.target = null;
  }
}
