/*
 * Butter Knife glue that links the reverse-step fragment to its generated binding class, which
 * wires the manual association button.
 */
package com.galtalor.android.buzz.activity.installation.outdoorsiren.fragment.install;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class Step1ReverseOutdoorSirenFragment_ViewBinder implements ViewBinder<Step1ReverseOutdoorSirenFragment> {
  /**
   * Each call builds a new binding for the given target and source; the returned Unbinder releases
   * it.
   */
  @Override public Unbinder bind(Finder finder, Step1ReverseOutdoorSirenFragment target, Object source) {
    return new Step1ReverseOutdoorSirenFragment_ViewBinding<>(target, finder, source);
  }
}
