/*
 * Butter Knife entry point for this fragment: bind returns a new AbstractHomeFragment binding
 * built from the given target and source.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AbstractHomeFragment_ViewBinder implements ViewBinder<AbstractHomeFragment> {
  @Override
  public Unbinder bind(Finder finder, AbstractHomeFragment target, Object source) {
    return new AbstractHomeFragment_ViewBinding<>(target, finder, source);
  }
}
