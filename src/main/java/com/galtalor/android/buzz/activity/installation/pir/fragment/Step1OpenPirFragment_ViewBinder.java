/*
 * Gives ButterKnife the binding for Step1OpenPirFragment: bind builds a
 * Step1OpenPirFragment_ViewBinding from the target, finder and source.
 */
package com.galtalor.android.buzz.activity.installation.pir.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step1OpenPirFragment_ViewBinder implements ViewBinder<Step1OpenPirFragment> {
  @Override public Unbinder bind(Finder finder, Step1OpenPirFragment target, Object source) {
    return new Step1OpenPirFragment_ViewBinding<>(target, finder, source);
  }
}
