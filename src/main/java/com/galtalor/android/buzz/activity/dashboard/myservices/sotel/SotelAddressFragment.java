/*
 * Supplies the partner-specific parts of the shared address step: its layout, its header index,
 * the fragments to open for editing and for the next step, and the contact that later steps edit.
 * setEditedContact puts a contact based on contact1, or a blank one, into ServicesContext.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import android.support.v4.app.Fragment;
import android.view.View;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.dashboard.myservices.AbstractAddressFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;
import com.galtalor.android.buzz.core.dao.SotelContact;

/**
 * First setup step of the second monitoring partner: the site's address.
 */
public class SotelAddressFragment extends AbstractAddressFragment {

    @Override
    protected int getLayout() {
        return R.layout.fragment_sotel_address;
    }

    @Override
    protected void showHeader() {
        SotelSetupActivity.getSotelActivity(getActivity()).setHeader(View.VISIBLE, SotelSetupActivity.SOTEL_HEADER_ADDRESS_IDX);
    }

    @Override
    protected Fragment getEditAddressFragment() {
        return new SotelEditAddressFragment();
    }

    @Override
    protected void setEditedContact() {
        // When copyContact gives null, a blank contact with an empty user_id takes its place, so
        // the edited contact stored below is never null.
        SotelContact contact = SotelContact.copyContact(ServicesContext.getInstance().getPartners().sotel.data.contact1);
        if (contact == null) {
            contact = new SotelContact();
            contact.user_id = "";
        }
        ServicesContext.getInstance().setSotelEditedContact(contact);
    }

    @Override
    protected Fragment getContactFragment() {
        return SotelContactSetupFragment.getContactFragment(true);
    }
}
