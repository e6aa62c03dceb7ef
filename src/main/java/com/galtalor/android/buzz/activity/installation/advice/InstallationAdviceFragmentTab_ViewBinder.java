/*
 * Implements ButterKnife's ViewBinder for InstallationAdviceFragmentTab by returning a new
 * InstallationAdviceFragmentTab_ViewBinding for the target, finder and source.
 */
package com.galtalor.android.buzz.activity.installation.advice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InstallationAdviceFragmentTab_ViewBinder implements ViewBinder<InstallationAdviceFragmentTab> {
  @Override
  public Unbinder bind(final Finder finder, final InstallationAdviceFragmentTab target,
      Object source) {
    return new InstallationAdviceFragmentTab_ViewBinding<>(target, finder, source);
  }
}
