/*
 * Butter Knife binder for Step45FailFragment. bind wraps the target, finder and source in a
 * Step45FailFragment_ViewBinding, whose Unbinder releases those bindings.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step45FailFragment_ViewBinder implements ViewBinder<Step45FailFragment> {
  @Override public Unbinder bind(Finder finder, Step45FailFragment target, Object source) {
    return new Step45FailFragment_ViewBinding<>(target, finder, source);
  }
}
