/*
 * Lets HelpFragment be bound: bind passes the target, finder and source to a new
 * HelpFragment_ViewBinding, which does the lookups and later the unbinding.
 */
package com.galtalor.android.buzz.activity.dashboard.help;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** Creates the view binding for HelpFragment. */
public final class HelpFragment_ViewBinder implements ViewBinder<HelpFragment> {
  @Override public Unbinder bind(Finder finder, HelpFragment target, Object source) {
    return new HelpFragment_ViewBinding<>(target, finder, source);
  }
}
