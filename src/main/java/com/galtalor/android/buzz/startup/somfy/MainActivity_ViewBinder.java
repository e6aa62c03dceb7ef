/*
 * Connects the view binding for MainActivity by passing the target, finder and source to a new
 * MainActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.galtalor.android.buzz.startup.somfy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

//CHECKSTYLE:OFF
public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
  @Override
  public Unbinder bind(Finder finder, MainActivity target, Object source) {
    return new MainActivity_ViewBinding<>(target, finder, source);
  }
}
