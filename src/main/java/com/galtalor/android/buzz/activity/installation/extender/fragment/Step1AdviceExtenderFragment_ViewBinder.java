/*
 * Gives ButterKnife this fragment's binding entry point by creating a
 * Step1AdviceExtenderFragment_ViewBinding for the target, finder and source it is given.
 */
package com.galtalor.android.buzz.activity.installation.extender.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step1AdviceExtenderFragment_ViewBinder implements ViewBinder<Step1AdviceExtenderFragment> {
  @Override
  public Unbinder bind(Finder finder, Step1AdviceExtenderFragment target, Object source) {
    return new Step1AdviceExtenderFragment_ViewBinding<>(target, finder, source);
  }
}
