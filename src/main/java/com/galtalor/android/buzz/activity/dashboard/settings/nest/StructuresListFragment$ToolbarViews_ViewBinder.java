/*
 * Gives Butter Knife a factory for StructuresListFragment.ToolbarViews. bind() only constructs the
 * matching binding, whose constructor performs the lookup, and returns it so the caller can later
 * unbind.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StructuresListFragment$ToolbarViews_ViewBinder implements ViewBinder<StructuresListFragment.ToolbarViews> {
    @Override
    public Unbinder bind(Finder finder, StructuresListFragment.ToolbarViews target, Object source) {
        return new StructuresListFragment$ToolbarViews_ViewBinding<>(target, finder, source);
    }
}
