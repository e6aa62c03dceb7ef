/*
 * Butter Knife binder for the fragment itself: bind builds a CopsContactEditFragment_ViewBinding
 * from target, finder and source and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CopsContactEditFragment_ViewBinder
  implements ViewBinder<CopsContactEditFragment>
{
  @Override
  public Unbinder bind(Finder finder, CopsContactEditFragment target, Object source)
  {
    return new CopsContactEditFragment_ViewBinding<>(target, finder, source);
  }
}
