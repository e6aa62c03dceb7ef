/*
 * Lets ButterKnife bind a MySiteFragment.ToolbarViews holder: bind wraps the target, finder and
 * source in a new MySiteFragment$ToolbarViews_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("ALL")
public final class MySiteFragment$ToolbarViews_ViewBinder implements ViewBinder<MySiteFragment.ToolbarViews> {
    @Override
    public Unbinder bind(Finder finder, MySiteFragment.ToolbarViews target, Object source) {
        return new MySiteFragment$ToolbarViews_ViewBinding<>(target, finder, source);
    }
}
