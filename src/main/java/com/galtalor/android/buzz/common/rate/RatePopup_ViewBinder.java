/*
 * Creates the RatePopup_ViewBinding that attaches RatePopup's annotated views from the given
 * source; the returned Unbinder releases them.
 */
package com.galtalor.android.buzz.common.rate;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RatePopup_ViewBinder implements ViewBinder<RatePopup> {
  @Override public Unbinder bind(Finder finder, RatePopup target, Object source) {
    return new RatePopup_ViewBinding<>(target, finder, source);
  }
}
