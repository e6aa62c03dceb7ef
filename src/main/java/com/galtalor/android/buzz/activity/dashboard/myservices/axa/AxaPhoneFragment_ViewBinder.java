/*
 * Factory for the phone fragment's binding. bind returns a new AxaPhoneFragment_ViewBinding, and
 * because it accepts any AxaPhoneFragment, subclasses such as AxaHomeFragment use it too.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the binding between an AxaPhoneFragment and the views found in source.
 */
public final class AxaPhoneFragment_ViewBinder implements ViewBinder<AxaPhoneFragment> {
  @Override
  public Unbinder bind(Finder finder, AxaPhoneFragment target, Object source) {
    return new AxaPhoneFragment_ViewBinding<>(target, finder, source);
  }
}
