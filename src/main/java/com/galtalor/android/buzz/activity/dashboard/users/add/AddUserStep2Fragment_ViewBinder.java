/*
 * Returns a new AddUserStep2Fragment_ViewBinding built from the fragment, the finder and the
 * source. The returned Unbinder releases that binding.
 */
package com.galtalor.android.buzz.activity.dashboard.users.add;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddUserStep2Fragment_ViewBinder implements ViewBinder<AddUserStep2Fragment> {
  @Override public Unbinder bind(Finder finder, AddUserStep2Fragment target, Object source) {
    return new AddUserStep2Fragment_ViewBinding<>(target, finder, source);
  }
}
