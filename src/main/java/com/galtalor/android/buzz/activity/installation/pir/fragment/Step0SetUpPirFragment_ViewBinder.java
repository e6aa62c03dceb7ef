/*
 * Gives ButterKnife the binding for Step0SetUpPirFragment: bind builds a
 * Step0SetUpPirFragment_ViewBinding from the target, finder and source.
 */
package com.galtalor.android.buzz.activity.installation.pir.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step0SetUpPirFragment_ViewBinder implements ViewBinder<Step0SetUpPirFragment> {
  @Override public Unbinder bind(Finder finder, Step0SetUpPirFragment target, Object source) {
    return new Step0SetUpPirFragment_ViewBinding<>(target, finder, source);
  }
}
