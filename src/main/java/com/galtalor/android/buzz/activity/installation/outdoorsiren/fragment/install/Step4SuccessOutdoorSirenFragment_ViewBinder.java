/*
 * Butter Knife glue that links the success fragment to its generated binding class, which wires
 * the mount buttons.
 */
package com.galtalor.android.buzz.activity.installation.outdoorsiren.fragment.install;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class Step4SuccessOutdoorSirenFragment_ViewBinder implements ViewBinder<Step4SuccessOutdoorSirenFragment> {
  /**
   * Each call builds a new binding for the given target and source; the returned Unbinder releases
   * it.
   */
  @Override public Unbinder bind(Finder finder, Step4SuccessOutdoorSirenFragment target, Object source) {
    return new Step4SuccessOutdoorSirenFragment_ViewBinding<>(target, finder, source);
  }
}
