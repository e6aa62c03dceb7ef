/*
 * Implements ButterKnife's ViewBinder for DevicesAdviceFragment by returning a new
 * DevicesAdviceFragment_ViewBinding built from the target, finder and source.
 */
package com.galtalor.android.buzz.activity.installation.advice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DevicesAdviceFragment_ViewBinder implements ViewBinder<DevicesAdviceFragment> {
  @Override
  public Unbinder bind(final Finder finder, final DevicesAdviceFragment target, Object source) {
    return new DevicesAdviceFragment_ViewBinding<>(target, finder, source);
  }
}
