/*
 * Butter Knife glue that links the test fragment to its generated binding class, which wires its
 * buttons.
 */
package com.galtalor.android.buzz.activity.installation.outdoorsiren.fragment.install;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class Step5TestOutdoorSirenFragment_ViewBinder implements ViewBinder<Step5TestOutdoorSirenFragment> {
  /**
   * Each call builds a new binding for the given target and source; the returned Unbinder releases
   * it.
   */
  @Override public Unbinder bind(Finder finder, Step5TestOutdoorSirenFragment target, Object source) {
    return new Step5TestOutdoorSirenFragment_ViewBinding<>(target, finder, source);
  }
}
