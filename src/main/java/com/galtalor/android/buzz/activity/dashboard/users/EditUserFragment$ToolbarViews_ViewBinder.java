/*
 * Supplies the binder that, given a Finder, a ToolbarViews target and a source, creates the
 * binding that wires the toolbar views and can later undo it.
 */
package com.galtalor.android.buzz.activity.dashboard.users;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditUserFragment$ToolbarViews_ViewBinder implements ViewBinder<EditUserFragment.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, EditUserFragment.ToolbarViews target, Object source) {
    return new EditUserFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
