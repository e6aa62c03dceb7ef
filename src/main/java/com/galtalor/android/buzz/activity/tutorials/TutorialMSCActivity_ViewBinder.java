/*
 * Binds a TutorialMSCActivity by returning a new TutorialMSCActivity_ViewBinding built from the
 * target, finder and source.
 */
package com.galtalor.android.buzz.activity.tutorials;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TutorialMSCActivity_ViewBinder implements ViewBinder<TutorialMSCActivity> {
  @Override public Unbinder bind(Finder finder, TutorialMSCActivity target, Object source) {
    return new TutorialMSCActivity_ViewBinding<>(target, finder, source);
  }
}
