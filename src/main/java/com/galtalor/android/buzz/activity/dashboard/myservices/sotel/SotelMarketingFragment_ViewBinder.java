/*
 * Butter Knife entry point for the marketing fragment: bind returns the binding that fills its
 * button field and wires its click.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SotelMarketingFragment_ViewBinder implements ViewBinder<SotelMarketingFragment> {
    @Override
    public Unbinder bind(Finder finder, SotelMarketingFragment target, Object source) {
        return new SotelMarketingFragment_ViewBinding<>(target, finder, source);
    }
}
