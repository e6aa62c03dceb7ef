/*
 * Factory that Butter Knife calls to create the binding for the failure fragment, and that binding
 * also serves as its Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FailChangeOfferFragment_ViewBinder implements ViewBinder<FailChangeOfferFragment> {
    @Override
    public Unbinder bind(Finder finder, FailChangeOfferFragment target, Object source) {
        return new FailChangeOfferFragment_ViewBinding<>(target, finder, source);
    }
}
