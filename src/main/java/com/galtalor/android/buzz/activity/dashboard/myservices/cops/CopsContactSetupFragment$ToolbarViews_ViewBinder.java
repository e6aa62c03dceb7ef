/*
 * Binds the toolbar views held by a CopsContactSetupFragment.ToolbarViews instance by returning a
 * ButterKnife binding built from the finder and source.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CopsContactSetupFragment$ToolbarViews_ViewBinder
        implements ViewBinder<CopsContactSetupFragment.ToolbarViews> {
    @Override
    public Unbinder bind(Finder finder, CopsContactSetupFragment.ToolbarViews target, Object source) {
        return new CopsContactSetupFragment$ToolbarViews_ViewBinding<>(target, finder, source);
    }
}
