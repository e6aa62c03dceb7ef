package com.galtalor.android.buzz.activity.installation.tag.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Connects Step3aOpenTagFragment to ButterKnife. bind wraps target, finder and source in a
 * Step3aOpenTagFragment_ViewBinding and returns it as the Unbinder.
 */
public final class Step3aOpenTagFragment_ViewBinder implements ViewBinder<Step3aOpenTagFragment> {
  @Override
  public Unbinder bind(Finder finder, Step3aOpenTagFragment target, Object source) {
    return new Step3aOpenTagFragment_ViewBinding<>(target, finder, source);
  }
}
