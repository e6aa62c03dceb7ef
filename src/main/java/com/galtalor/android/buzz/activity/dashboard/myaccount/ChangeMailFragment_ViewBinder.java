/*
 * Butter Knife entry point for ChangeMailFragment: bind returns a ChangeMailFragment_ViewBinding,
 * which binds the fragment's views and click handlers from the source.
 */
package com.galtalor.android.buzz.activity.dashboard.myaccount;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChangeMailFragment_ViewBinder implements ViewBinder<ChangeMailFragment> {
  @Override
  public Unbinder bind(Finder finder, ChangeMailFragment target, Object source) {
    return new ChangeMailFragment_ViewBinding<>(target, finder, source);
  }
}
