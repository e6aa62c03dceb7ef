/*
 * Connects the view binding for NoInternetActivity by returning a new
 * NoInternetActivity_ViewBinding built from the target, finder and source; this wires the retry
 * click handler.
 */
package com.galtalor.android.buzz.startup.somfy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

//CHECKSTYLE:OFF
public final class NoInternetActivity_ViewBinder implements ViewBinder<NoInternetActivity> {
  @Override
  public Unbinder bind(Finder finder, NoInternetActivity target, Object source) {
    return new NoInternetActivity_ViewBinding<>(target, finder, source);
  }
}
