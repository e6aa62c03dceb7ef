/*
 * Connects ButterKnife to Step45DownloadFragment: bind wraps the target, finder and source in a
 * Step45DownloadFragment_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step45DownloadFragment_ViewBinder implements ViewBinder<Step45DownloadFragment> {
  @Override
  public Unbinder bind(Finder finder, Step45DownloadFragment target, Object source) {
    return new Step45DownloadFragment_ViewBinding<>(target, finder, source);
  }
}
