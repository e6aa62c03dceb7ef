/*
 * Connects ButterKnife to DashboardActivity: bind returns a DashboardActivity_ViewBinding built
 * from the target, the finder and the source, which holds the activity's bound views and click
 * handlers.
 */
package com.galtalor.android.buzz.activity.dashboard;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DashboardActivity_ViewBinder implements ViewBinder<DashboardActivity> {
    @Override
    public Unbinder bind(Finder finder, DashboardActivity target, Object source) {
        return new DashboardActivity_ViewBinding<>(target, finder, source);
    }
}
