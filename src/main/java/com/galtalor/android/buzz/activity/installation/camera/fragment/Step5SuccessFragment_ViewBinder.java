/*
 * Butter Knife binder for Step5SuccessFragment. bind wraps the target in a
 * Step5SuccessFragment_ViewBinding, which is returned as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step5SuccessFragment_ViewBinder implements ViewBinder<Step5SuccessFragment> {
  @Override public Unbinder bind(Finder finder, Step5SuccessFragment target, Object source) {
    return new Step5SuccessFragment_ViewBinding<>(target, finder, source);
  }
}
