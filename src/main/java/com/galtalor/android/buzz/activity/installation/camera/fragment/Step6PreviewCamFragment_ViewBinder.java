/*
 * Butter Knife binder for Step6PreviewCamFragment. bind creates a
 * Step6PreviewCamFragment_ViewBinding for the target and returns it to release the bindings later.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step6PreviewCamFragment_ViewBinder implements ViewBinder<Step6PreviewCamFragment> {
  @Override public Unbinder bind(Finder finder, Step6PreviewCamFragment target, Object source) {
    return new Step6PreviewCamFragment_ViewBinding<>(target, finder, source);
  }
}
