/*
 * Factory that Butter Knife calls to create the binding for the offer-selection activity and
 * return it as its Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectOfferActivity_ViewBinder implements ViewBinder<SelectOfferActivity> {
    @Override
    public Unbinder bind(Finder finder, SelectOfferActivity target, Object source) {
        return new SelectOfferActivity_ViewBinding<>(target, finder, source);
    }
}
