/*
 * Binds a ProtectPieWidget by building a ProtectPieWidget_ViewBinding for it, which is returned as
 * the Unbinder.
 */
package com.galtalor.android.buzz.common.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProtectPieWidget_ViewBinder implements ViewBinder<ProtectPieWidget> {
  @Override
  public Unbinder bind(Finder finder, ProtectPieWidget target, Object source) {
    return new ProtectPieWidget_ViewBinding<>(target, finder, source);
  }
}
