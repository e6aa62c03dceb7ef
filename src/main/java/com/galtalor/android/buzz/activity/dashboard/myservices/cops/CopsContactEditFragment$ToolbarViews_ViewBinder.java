/*
 * Butter Knife binder for the fragment's toolbar holder: bind passes the holder, finder and source
 * to a new ToolbarViews_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CopsContactEditFragment$ToolbarViews_ViewBinder
  implements ViewBinder<CopsContactEditFragment.ToolbarViews>
{
  @Override
  public Unbinder bind(Finder paramFinder, CopsContactEditFragment.ToolbarViews paramToolbarViews, Object paramObject)
  {
    return new CopsContactEditFragment$ToolbarViews_ViewBinding<>(paramToolbarViews, paramFinder, paramObject);
  }
}
