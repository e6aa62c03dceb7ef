package com.galtalor.android.buzz.activity.installation.tag.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Connects Step0SetUpTagFragment to ButterKnife. bind wraps target, finder and source in a
 * Step0SetUpTagFragment_ViewBinding and returns it as the Unbinder.
 */
public final class Step0SetUpTagFragment_ViewBinder implements ViewBinder<Step0SetUpTagFragment> {
  @Override
  public Unbinder bind(Finder finder, Step0SetUpTagFragment target, Object source) {
    return new Step0SetUpTagFragment_ViewBinding<>(target, finder, source);
  }
}
