/*
 * Butter Knife entry point for EditUserFragment: bind returns a view binding that fills the edit
 * screen's fields and wires its buttons.
 */
package com.galtalor.android.buzz.activity.dashboard.users;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditUserFragment_ViewBinder implements ViewBinder<EditUserFragment> {
  @Override
  public Unbinder bind(Finder finder, EditUserFragment target, Object source) {
    return new EditUserFragment_ViewBinding<>(target, finder, source);
  }
}
