/*
 * Implements ButterKnife's ViewBinder for MyAccountFragment; bind only creates a
 * MyAccountFragment_ViewBinding for the given target, finder and source.
 */
package com.galtalor.android.buzz.activity.dashboard.myaccount;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyAccountFragment_ViewBinder
  implements ViewBinder<MyAccountFragment>
{
  @Override
  public Unbinder bind(Finder finder, MyAccountFragment target, Object source)
  {
    return new MyAccountFragment_ViewBinding<>(target, finder, source);
  }
}
