package com.galtalor.android.buzz.activity.installation.tag.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Connects Step2StickTagFragment to ButterKnife. bind wraps target, finder and source in a
 * Step2StickTagFragment_ViewBinding and returns it as the Unbinder.
 */
public final class Step2StickTagFragment_ViewBinder implements ViewBinder<Step2StickTagFragment> {
  @Override
  public Unbinder bind(Finder finder, Step2StickTagFragment target, Object source) {
    return new Step2StickTagFragment_ViewBinding<>(target, finder, source);
  }
}
