package com.galtalor.android.buzz.activity.installation.plug.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind uses this to wire the Next button and its click handler in
 * Step00SetUpPlugFragment.
 */
public final class Step00SetUpPlugFragment_ViewBinder implements ViewBinder<Step00SetUpPlugFragment> {
  @Override public Unbinder bind(Finder finder, Step00SetUpPlugFragment target, Object source) {
    return new Step00SetUpPlugFragment_ViewBinding(target, finder, source);
  }
}
