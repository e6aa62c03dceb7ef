/*
 * Butter Knife binder for Step4ConnectingFragment. bind returns a new
 * Step4ConnectingFragment_ViewBinding for the target, and that object is the Unbinder for its
 * views.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step4ConnectingFragment_ViewBinder implements ViewBinder<Step4ConnectingFragment> {
  @Override public Unbinder bind(Finder finder, Step4ConnectingFragment target, Object source) {
    return new Step4ConnectingFragment_ViewBinding<>(target, finder, source);
  }
}
