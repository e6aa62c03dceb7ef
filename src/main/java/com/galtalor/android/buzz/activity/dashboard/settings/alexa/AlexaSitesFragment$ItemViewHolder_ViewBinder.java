/*
 * Entry point for binding a sites list row holder: bind returns a new ItemViewHolder_ViewBinding
 * as the Unbinder for that holder.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.alexa;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlexaSitesFragment$ItemViewHolder_ViewBinder
  implements ViewBinder<AlexaSitesFragment.ItemViewHolder>
{
  @Override
  public Unbinder bind(Finder finder, AlexaSitesFragment.ItemViewHolder target, Object source)
  {
    return new AlexaSitesFragment$ItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
