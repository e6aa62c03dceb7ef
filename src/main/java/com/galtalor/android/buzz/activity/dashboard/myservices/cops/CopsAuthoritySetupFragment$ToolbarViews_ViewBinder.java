/*
 * Butter Knife binder for the fragment's ToolbarViews: bind passes the target, finder and source
 * to the matching ViewBinding class and returns that object as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CopsAuthoritySetupFragment$ToolbarViews_ViewBinder
  implements ViewBinder<CopsAuthoritySetupFragment.ToolbarViews>
{
  @Override
  public Unbinder bind(Finder finder, CopsAuthoritySetupFragment.ToolbarViews target, Object source)
  {
    return new CopsAuthoritySetupFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
