package com.galtalor.android.buzz.activity.installation.tag.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Connects Step1SelectTagFragment to ButterKnife. bind wraps target, finder and source in a
 * Step1SelectTagFragment_ViewBinding and returns it as the Unbinder.
 */
public final class Step1SelectTagFragment_ViewBinder implements ViewBinder<Step1SelectTagFragment> {
  @Override
  public Unbinder bind(Finder finder, Step1SelectTagFragment target, Object source) {
    return new Step1SelectTagFragment_ViewBinding<>(target, finder, source);
  }
}
