/*
 * Binds WebLoginFragment's WebView and Nest logo fields from source by id, and construction fails
 * if either view is absent or has the wrong type. unbind() nulls both fields and drops the target
 * so the fragment stops holding those views. A second unbind() throws because target is already
 * null.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class WebLoginFragment_ViewBinding<T extends WebLoginFragment> implements Unbinder {
    protected T target;

    public WebLoginFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mWebView = finder.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.mLogoNest = finder.findRequiredViewAsType(source, R.id.logo_nest, "field 'mLogoNest'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWebView = null;
        target.mLogoNest = null;

        this.target = null;
    }
}
