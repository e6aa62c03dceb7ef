/*
 * ButterKnife binder for Step6SuccessFragment: bind wraps target, finder and source in a new
 * Step6SuccessFragment_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.tag.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step6SuccessFragment_ViewBinder implements ViewBinder<Step6SuccessFragment> {
  @Override public Unbinder bind(Finder finder, Step6SuccessFragment target, Object source) {
    return new Step6SuccessFragment_ViewBinding<>(target, finder, source);
  }
}
