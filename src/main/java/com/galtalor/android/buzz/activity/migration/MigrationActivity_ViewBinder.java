/*
 * Generated ButterKnife factory: given a MigrationActivity and a view source, it returns a
 * MigrationActivity_ViewBinding, which binds the views and later unbinds them.
 */
package com.galtalor.android.buzz.activity.migration;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MigrationActivity_ViewBinder implements ViewBinder<MigrationActivity> {
  @Override
  public Unbinder bind(Finder finder, MigrationActivity target, Object source) {
    return new MigrationActivity_ViewBinding<>(target, finder, source);
  }
}
