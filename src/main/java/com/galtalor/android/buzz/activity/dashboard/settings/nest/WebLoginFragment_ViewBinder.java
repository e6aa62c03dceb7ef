package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the view binding for WebLoginFragment. The returned Unbinder releases it.
 */
public final class WebLoginFragment_ViewBinder implements ViewBinder<WebLoginFragment> {
    @Override
    public Unbinder bind(Finder finder, WebLoginFragment target, Object source) {
        return new WebLoginFragment_ViewBinding<>(target, finder, source);
    }
}
