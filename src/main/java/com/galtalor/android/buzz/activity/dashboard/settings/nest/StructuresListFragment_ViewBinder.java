/*
 * Gives Butter Knife a factory for StructuresListFragment. bind() only constructs the matching
 * binding and returns it as the Unbinder for later release.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StructuresListFragment_ViewBinder implements ViewBinder<StructuresListFragment> {
    @Override
    public Unbinder bind(Finder finder, StructuresListFragment target, Object source) {
        return new StructuresListFragment_ViewBinding<>(target, finder, source);
    }
}
