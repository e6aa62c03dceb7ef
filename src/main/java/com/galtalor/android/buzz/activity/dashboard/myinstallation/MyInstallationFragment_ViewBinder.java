/*
 * Lets ButterKnife bind a MyInstallationFragment: bind wraps the target, finder and source in a
 * new MyInstallationFragment_ViewBinding and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("ALL")
public final class MyInstallationFragment_ViewBinder implements ViewBinder<MyInstallationFragment> {
    @Override
    public Unbinder bind(Finder finder, MyInstallationFragment target, Object source) {
        return new MyInstallationFragment_ViewBinding<>(target, finder, source);
    }
}
