/*
 * Creates a SuccessChangeOfferFragment_ViewBinding for the fragment, which attaches its views and
 * done handler and serves as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SuccessChangeOfferFragment_ViewBinder implements ViewBinder<SuccessChangeOfferFragment> {
  @Override public Unbinder bind(Finder finder, SuccessChangeOfferFragment target, Object source) {
    return new SuccessChangeOfferFragment_ViewBinding<>(target, finder, source);
  }
}
