/*
 * Butter Knife binder for the fragment itself: bind passes the target, finder and source to
 * CopsAuthoritySetupFragment_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CopsAuthoritySetupFragment_ViewBinder
  implements ViewBinder<CopsAuthoritySetupFragment>
{
  @Override
  public Unbinder bind(Finder finder, CopsAuthoritySetupFragment target, Object source)
  {
    return new CopsAuthoritySetupFragment_ViewBinding<>(target, finder, source);
  }
}
