/*
 * Connects ButterKnife to Step00StickerCameraFragment: bind wraps the target, finder and source in
 * a Step00StickerCameraFragment_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step00StickerCameraFragment_ViewBinder implements ViewBinder<Step00StickerCameraFragment> {
  @Override
  public Unbinder bind(Finder finder, Step00StickerCameraFragment target, Object source) {
    return new Step00StickerCameraFragment_ViewBinding<>(target, finder, source);
  }
}
