/*
 * Generated ButterKnife factory that returns the ChangePhoneFragment_ViewBinding, which binds a
 * ChangePhoneFragment's views and later unbinds them.
 */
package com.galtalor.android.buzz.activity.phone;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChangePhoneFragment_ViewBinder implements ViewBinder<ChangePhoneFragment> {
  @Override
  public Unbinder bind(Finder finder, ChangePhoneFragment target, Object source) {
    return new ChangePhoneFragment_ViewBinding<>(target, finder, source);
  }
}
