/*
 * Lets ButterKnife.bind attach this activity's views: bind hands target, finder and source to
 * AdditionalInfoActivity_ViewBinding, returned as the Unbinder.
 */
package com.galtalor.android.buzz.startup.old.signup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdditionalInfoActivity_ViewBinder implements ViewBinder<AdditionalInfoActivity> {
  @Override public Unbinder bind(Finder finder, AdditionalInfoActivity target, Object source) {
    return new AdditionalInfoActivity_ViewBinding<>(target, finder, source);
  }
}
