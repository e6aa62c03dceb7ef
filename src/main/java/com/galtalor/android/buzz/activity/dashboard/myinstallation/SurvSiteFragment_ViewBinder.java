/*
 * Gives ButterKnife a way to bind SurvSiteFragment: bind builds a SurvSiteFragment_ViewBinding
 * over the source and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SurvSiteFragment_ViewBinder implements ViewBinder<SurvSiteFragment> {
  @Override
  public Unbinder bind(Finder finder, SurvSiteFragment target, Object source) {
    return new SurvSiteFragment_ViewBinding<>(target, finder, source);
  }
}
