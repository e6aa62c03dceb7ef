/*
 * Binds a CopsContactSetupFragment's annotated views and click handlers by returning a ButterKnife
 * binding built from the finder and source.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CopsContactSetupFragment_ViewBinder
        implements ViewBinder<CopsContactSetupFragment> {
    @Override
    public Unbinder bind(Finder finder, CopsContactSetupFragment target, Object source) {
        return new CopsContactSetupFragment_ViewBinding<>(target, finder, source);
    }
}
