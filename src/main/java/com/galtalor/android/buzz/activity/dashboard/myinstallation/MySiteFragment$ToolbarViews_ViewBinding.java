/*
 * Fills a ToolbarViews holder with the toolbar's validate and clear views and sends their clicks
 * to the holder's next and clear methods. The constructor does all the binding at once, and unbind
 * later undoes it. Unbinding nulls the holder's fields and detaches both click listeners. The two
 * View fields keep the bound views so unbind can still reach them after the holder's fields are
 * cleared.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.TintableImageView;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("ALL")
public class MySiteFragment$ToolbarViews_ViewBinding<T extends MySiteFragment.ToolbarViews> implements Unbinder {
    protected T target;

    private View toolBarValidateView;

    private View toolBarClearView;

    public MySiteFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // findRequiredView fails instead of returning null when the id is missing, so the source
        // must contain both toolbar_validate and toolbar_clear; the string names the field and
        // method for that error message.
        view = finder.findRequiredView(source, R.id.toolbar_validate, "field 'mToolBarValidate' and method 'next'");
        target.mToolBarValidate = finder.castView(view, R.id.toolbar_validate, "field 'mToolBarValidate'", TintableImageView.class);
        toolBarValidateView = view;
        // DebouncingOnClickListener drops clicks that come too close together, so a rapid double
        // tap on validate runs next only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar_clear, "field 'mToolBarClear' and method 'clear'");
        target.mToolBarClear = finder.castView(view, R.id.toolbar_clear, "field 'mToolBarClear'", TintableImageView.class);
        toolBarClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clear();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolBarValidate = null;
        target.mToolBarClear = null;

        toolBarValidateView.setOnClickListener(null);
        toolBarValidateView = null;
        toolBarClearView.setOnClickListener(null);
        toolBarClearView = null;

        this.target = null;
    }
}
