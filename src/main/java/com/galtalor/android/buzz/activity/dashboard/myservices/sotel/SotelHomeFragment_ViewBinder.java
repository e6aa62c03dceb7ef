/*
 * Butter Knife entry point for the home fragment: bind returns the binding that fills its view
 * fields and click handlers.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SotelHomeFragment_ViewBinder implements ViewBinder<SotelHomeFragment> {
    @Override
    public Unbinder bind(Finder finder, SotelHomeFragment target, Object source) {
        return new SotelHomeFragment_ViewBinding<>(target, finder, source);
    }
}
