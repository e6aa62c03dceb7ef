/*
 * Connects Step4FinishFragment to its view binding: bind returns a new
 * Step4FinishFragment_ViewBinding built from the target, the finder and the source view, and that
 * Unbinder later undoes the binding.
 */
package com.galtalor.android.buzz.activity.installation.extender.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step4FinishFragment_ViewBinder implements ViewBinder<Step4FinishFragment> {
  @Override public Unbinder bind(Finder finder, Step4FinishFragment target, Object source) {
    return new Step4FinishFragment_ViewBinding<>(target, finder, source);
  }
}
