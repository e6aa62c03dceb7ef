package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife uses this to bind the fragment's list and swipe views. Each call returns a new
 * binding.
 */
public final class GlobalTestingFragment_ViewBinder implements ViewBinder<GlobalTestingFragment> {
  @Override public Unbinder bind(Finder finder, GlobalTestingFragment target, Object source) {
    return new GlobalTestingFragment_ViewBinding<>(target, finder, source);
  }
}
