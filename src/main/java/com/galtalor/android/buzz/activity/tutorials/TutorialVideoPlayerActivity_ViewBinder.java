/*
 * Connects ButterKnife's binder lookup to TutorialVideoPlayerActivity_ViewBinding, creating a new
 * binding for the given activity and view source on each bind call.
 */
package com.galtalor.android.buzz.activity.tutorials;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TutorialVideoPlayerActivity_ViewBinder implements ViewBinder<TutorialVideoPlayerActivity> {
  @Override
  public Unbinder bind(Finder finder, TutorialVideoPlayerActivity target, Object source) {
    return new TutorialVideoPlayerActivity_ViewBinding<>(target, finder, source);
  }
}
