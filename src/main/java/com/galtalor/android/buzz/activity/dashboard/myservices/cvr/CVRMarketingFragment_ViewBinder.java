/*
 * Creates the binding that routes the offer button of a CVRMarketingFragment to changeOffer,
 * looking the view up through the given finder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cvr;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CVRMarketingFragment_ViewBinder implements ViewBinder<CVRMarketingFragment> {
  @Override
  public Unbinder bind(final Finder finder, final CVRMarketingFragment target, Object source) {
    return new CVRMarketingFragment_ViewBinding<>(target, finder, source);
  }
}
