/*
 * Connects ButterKnife's binder lookup to OptionsFragment_ViewBinding, creating one binding per
 * bind call.
 */
package com.galtalor.android.buzz.common.alarm;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OptionsFragment_ViewBinder implements ViewBinder<OptionsFragment> {
  @Override
  public Unbinder bind(Finder finder, OptionsFragment target, Object source) {
    return new OptionsFragment_ViewBinding<>(target, finder, source);
  }
}
