/*
 * Lets ButterKnife.bind attach this activity's views: bind returns a TermsActivity_ViewBinding as
 * the Unbinder.
 */
package com.galtalor.android.buzz.startup.old.signup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TermsActivity_ViewBinder implements ViewBinder<TermsActivity> {
  @Override public Unbinder bind(Finder finder, TermsActivity target, Object source) {
    return new TermsActivity_ViewBinding<>(target, finder, source);
  }
}
