/*
 * Creates the binding that links a CVRConfigFragment to its views and click handler, using the
 * given finder and source.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cvr;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CVRConfigFragment_ViewBinder implements ViewBinder<CVRConfigFragment> {
  @Override
  public Unbinder bind(final Finder finder, final CVRConfigFragment target, Object source) {
    return new CVRConfigFragment_ViewBinding<>(target, finder, source);
  }
}
