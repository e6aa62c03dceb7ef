/*
 * Gives Butter Knife a factory for WebLoginFragment.ToolbarViews. bind() just constructs the
 * matching binding, which performs the lookup, and returns it for later unbind.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebLoginFragment$ToolbarViews_ViewBinder implements ViewBinder<WebLoginFragment.ToolbarViews> {
    @Override
    public Unbinder bind(Finder finder, WebLoginFragment.ToolbarViews target, Object source) {
        return new WebLoginFragment$ToolbarViews_ViewBinding<>(target, finder, source);
    }
}
