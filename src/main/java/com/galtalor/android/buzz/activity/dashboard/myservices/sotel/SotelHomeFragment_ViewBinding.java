/*
 * At construction, connects the home fragment's seven view fields and three clickable containers
 * to views found in the source, and unbind reverses each step. Every lookup is required, so a
 * layout that lacks any of these ids makes construction throw. The click listeners forward to the
 * fragment's edit and address methods, which apply their own community-site checks.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class SotelHomeFragment_ViewBinding<T extends SotelHomeFragment> implements Unbinder {
    protected T target;

    /**
     * The containers are kept here so unbind can detach their listeners, since the fragment holds
     * no field for them.
     */
    private View firstContactView;

    private View secondContactView;

    private View changeAddressView;

    public SotelHomeFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // Each lookup also checks the view's class, so an id that points at a different widget
        // type fails here rather than at first use.
        target.mContact1Name = finder.findRequiredViewAsType(source, R.id.sotel_home_contact_1_name, "field 'mContact1Name'", TextView.class);
        target.mContact2Name = finder.findRequiredViewAsType(source, R.id.sotel_home_contact_2_name, "field 'mContact2Name'", TextView.class);
        target.mCopstatus = finder.findRequiredViewAsType(source, R.id.sotel_home_subtitle, "field 'mCopstatus'", TextView.class);
        target.mContact2Pic = finder.findRequiredViewAsType(source, R.id.sotel_home_contact_2_pic, "field 'mContact2Pic'", ImageView.class);
        target.mChevronFirstUser = finder.findRequiredViewAsType(source, R.id.chevron_first_user, "field 'mChevronFirstUser'", ImageView.class);
        target.mChevronSecondUser = finder.findRequiredViewAsType(source, R.id.chevron_second_user, "field 'mChevronSecondUser'", ImageView.class);
        target.mChevronEditSite = finder.findRequiredViewAsType(source, R.id.chevron_edit_site, "field 'mChevronEditSite'", ImageView.class);
        view = finder.findRequiredView(source, R.id.sotel_home_contact_1_container, "method 'editFirstContact'");
        firstContactView = view;
        // Butter Knife's debouncing listener ignores further clicks until the main thread has
        // handled the first, so a quick double tap runs editFirstContact once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.editFirstContact();
            }
        });
        view = finder.findRequiredView(source, R.id.sotel_home_contact_2_container, "method 'editSecondContact'");
        secondContactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.editSecondContact();
            }
        });
        view = finder.findRequiredView(source, R.id.sotel_home_change_address_container, "method 'changeAddress'");
        changeAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.changeAddress();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // This guard makes a repeated unbind throw, because the first call nulls target at its
        // end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fields are nulled so the fragment no longer holds views from a layout it has
        // released.
        target.mContact1Name = null;
        target.mContact2Name = null;
        target.mCopstatus = null;
        target.mContact2Pic = null;
        target.mChevronFirstUser = null;
        target.mChevronSecondUser = null;
        target.mChevronEditSite = null;

        // Listeners are removed before the references are dropped, so the containers stop calling
        // into the fragment.
        firstContactView.setOnClickListener(null);
        firstContactView = null;
        secondContactView.setOnClickListener(null);
        secondContactView = null;
        changeAddressView.setOnClickListener(null);
        changeAddressView = null;

        this.target = null;
    }
}
