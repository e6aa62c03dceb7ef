/*
 * Butter Knife glue that links the error fragment to its generated binding class, which wires the
 * click handlers.
 */
package com.galtalor.android.buzz.activity.installation.outdoorsiren.fragment.install;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ErrorTimeoutOutdoorSirenFragment_ViewBinder implements ViewBinder<ErrorTimeoutOutdoorSirenFragment> {
  /**
   * Each call builds a new binding for the given target and source; the returned Unbinder releases
   * it.
   */
  @Override public Unbinder bind(Finder finder, ErrorTimeoutOutdoorSirenFragment target, Object source) {
    return new ErrorTimeoutOutdoorSirenFragment_ViewBinding<>(target, finder, source);
  }
}
