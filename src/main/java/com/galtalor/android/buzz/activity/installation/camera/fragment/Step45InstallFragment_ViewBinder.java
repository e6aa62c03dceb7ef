/*
 * Butter Knife binder for Step45InstallFragment. bind creates a Step45InstallFragment_ViewBinding
 * for the target and returns it as the Unbinder for those views.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step45InstallFragment_ViewBinder implements ViewBinder<Step45InstallFragment> {
  @Override public Unbinder bind(Finder finder, Step45InstallFragment target, Object source) {
    return new Step45InstallFragment_ViewBinding<>(target, finder, source);
  }
}
