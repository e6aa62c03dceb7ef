/*
 * Binds a TermsActivity by building its view binding from the finder and source; no resources are
 * passed, as the activity binds only views.
 */
package com.galtalor.android.buzz.startup.somfy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class TermsActivity_ViewBinder implements ViewBinder<TermsActivity> {
  @Override
  public Unbinder bind(Finder finder, TermsActivity target, Object source) {
    return new TermsActivity_ViewBinding<>(target, finder, source);
  }
}
