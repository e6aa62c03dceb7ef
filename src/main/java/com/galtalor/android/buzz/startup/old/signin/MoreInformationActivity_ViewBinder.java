/*
 * Implements ButterKnife's ViewBinder for MoreInformationActivity; bind returns a new
 * MoreInformationActivity_ViewBinding as the Unbinder.
 */
package com.galtalor.android.buzz.startup.old.signin;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoreInformationActivity_ViewBinder implements ViewBinder<MoreInformationActivity> {
  @Override public Unbinder bind(Finder finder, MoreInformationActivity target, Object source) {
    return new MoreInformationActivity_ViewBinding<>(target, finder, source);
  }
}
