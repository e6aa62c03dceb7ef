/*
 * Binds the marketing fragment's one button, both as its field and as the trigger for changeOffer,
 * and undoes both in unbind.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class SotelMarketingFragment_ViewBinding<T extends SotelMarketingFragment> implements Unbinder {
    protected T target;

    private View sotelButtonView;

    public SotelMarketingFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // One required lookup serves both uses. castView then checks that the found view is a
        // Button and fails with the field description otherwise.
        view = finder.findRequiredView(source, R.id.btn_sotel, "field 'mSotelButton' and method 'changeOffer'");
        target.mSotelButton = finder.castView(view, R.id.btn_sotel, "field 'mSotelButton'", Button.class);
        sotelButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.changeOffer();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The field and the listener are cleared, and target last, so a repeated unbind hits the
        // guard and throws.
        target.mSotelButton = null;

        sotelButtonView.setOnClickListener(null);
        sotelButtonView = null;

        this.target = null;
    }
}
