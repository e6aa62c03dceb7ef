package com.galtalor.android.buzz.activity.installation.plug.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind uses this to wire the Next button and its click handler in
 * Step0InstallHomeAlarmFragment.
 */
public final class Step0InstallHomeAlarmFragment_ViewBinder implements ViewBinder<Step0InstallHomeAlarmFragment> {
  @Override public Unbinder bind(Finder finder, Step0InstallHomeAlarmFragment target, Object source) {
    return new Step0InstallHomeAlarmFragment_ViewBinding(target, finder, source);
  }
}
