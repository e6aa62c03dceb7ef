/*
 * Lets ButterKnife bind a MySiteFragment: bind creates a MySiteFragment_ViewBinding for the
 * target, finder and source and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("ALL")
public final class MySiteFragment_ViewBinder implements ViewBinder<MySiteFragment> {
    @Override
    public Unbinder bind(Finder finder, MySiteFragment target, Object source) {
        return new MySiteFragment_ViewBinding<>(target, finder, source);
    }
}
