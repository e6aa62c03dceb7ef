/*
 * Binds the fragment itself by creating its binding class for the given target, finder and source.
 */
package com.galtalor.android.buzz.activity.dashboard.users.add;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddUserStep1Fragment_ViewBinder implements ViewBinder<AddUserStep1Fragment> {
  @Override
  public Unbinder bind(Finder finder, AddUserStep1Fragment target, Object source) {
    return new AddUserStep1Fragment_ViewBinding<>(target, finder, source);
  }
}
