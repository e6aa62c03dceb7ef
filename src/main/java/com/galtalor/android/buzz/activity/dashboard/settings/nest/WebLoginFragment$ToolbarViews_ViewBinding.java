/*
 * Wires the toolbar back button to WebLoginFragment.ToolbarViews.back(). The constructor finds
 * R.id.toolbar_back in source and attaches a debouncing click listener that calls target.back().
 * unbind() removes that listener and drops the target. No view fields are bound, so only the
 * listener is undone, and a second unbind() throws because target is already null.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class WebLoginFragment$ToolbarViews_ViewBinding<T extends WebLoginFragment.ToolbarViews> implements Unbinder {
    protected T target;

    private View backView;

    public WebLoginFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        backView = finder.findRequiredView(source, R.id.toolbar_back, "method 'back'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
