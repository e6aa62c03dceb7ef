/*
 * Generated ButterKnife factory that returns a ChangePhoneFragment$ToolbarViews_ViewBinding for a
 * ToolbarViews target and view source.
 */
package com.galtalor.android.buzz.activity.phone;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChangePhoneFragment$ToolbarViews_ViewBinder implements ViewBinder<ChangePhoneFragment.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, ChangePhoneFragment.ToolbarViews target, Object source) {
    return new ChangePhoneFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
