/*
 * Gives ButterKnife this fragment's binding entry point by creating a
 * Step0SetUpExtenderFragment_ViewBinding for the target, finder and source it is given.
 */
package com.galtalor.android.buzz.activity.installation.extender.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step0SetUpExtenderFragment_ViewBinder implements ViewBinder<Step0SetUpExtenderFragment> {
  @Override
  public Unbinder bind(Finder finder, Step0SetUpExtenderFragment target, Object source) {
    return new Step0SetUpExtenderFragment_ViewBinding<>(target, finder, source);
  }
}
