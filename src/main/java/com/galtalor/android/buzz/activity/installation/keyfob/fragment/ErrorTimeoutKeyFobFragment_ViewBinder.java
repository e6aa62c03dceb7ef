/*
 * Connects ErrorTimeoutKeyFobFragment to its view binding: bind returns a new
 * ErrorTimeoutKeyFobFragment_ViewBinding made from the target, the finder and the source view, as
 * the Unbinder that later undoes it.
 */
package com.galtalor.android.buzz.activity.installation.keyfob.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ErrorTimeoutKeyFobFragment_ViewBinder implements ViewBinder<ErrorTimeoutKeyFobFragment> {
  @Override public Unbinder bind(Finder finder, ErrorTimeoutKeyFobFragment target, Object source) {
    return new ErrorTimeoutKeyFobFragment_ViewBinding<>(target, finder, source);
  }
}
