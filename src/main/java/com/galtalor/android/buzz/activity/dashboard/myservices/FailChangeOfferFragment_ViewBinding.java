/*
 * Binds the failure fragment's text view and quit button. The quit button gets a debounced
 * listener that calls close, and unbind clears both fields, detaches that listener and marks the
 * binding as cleared.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class FailChangeOfferFragment_ViewBinding<T extends FailChangeOfferFragment> implements Unbinder {
    protected T target;

    private View quitButtonView;

    public FailChangeOfferFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.mText = finder.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        // The quit button is looked up untyped, then cast, so the same view is both the field
        // mButton and the listener holder quitButtonView.
        view = finder.findRequiredView(source, R.id.btn_quit, "field 'mButton' and method 'close'");
        target.mButton = finder.castView(view, R.id.btn_quit, "field 'mButton'", TextView.class);
        quitButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mText = null;
        target.mButton = null;

        // Removing the listener drops the closure's reference to the fragment.
        quitButtonView.setOnClickListener(null);
        quitButtonView = null;

        this.target = null;
    }
}
