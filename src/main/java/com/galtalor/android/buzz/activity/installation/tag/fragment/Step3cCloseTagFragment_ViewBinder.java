/*
 * ButterKnife binder for Step3cCloseTagFragment: bind wraps target, finder and source in a new
 * Step3cCloseTagFragment_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.tag.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step3cCloseTagFragment_ViewBinder implements ViewBinder<Step3cCloseTagFragment> {
  @Override public Unbinder bind(Finder finder, Step3cCloseTagFragment target, Object source) {
    return new Step3cCloseTagFragment_ViewBinding<>(target, finder, source);
  }
}
