/*
 * Implements ButterKnife's ViewBinder for the toolbar holder: bind just creates a
 * MyAccountFragment$ToolbarViews_ViewBinding, which does all lookups and click wiring.
 */
package com.galtalor.android.buzz.activity.dashboard.myaccount;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyAccountFragment$ToolbarViews_ViewBinder
  implements ViewBinder<MyAccountFragment.ToolbarViews>
{
  @Override
  public Unbinder bind(Finder finder, MyAccountFragment.ToolbarViews target, Object source)
  {
    return new MyAccountFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
