/*
 * Fills in the hooks of AbstractAddressFragment for the monitoring partner: its layout, the
 * address step of the setup header, the editor to open and the contact step that follows.
 * setEditedContact seeds ServicesContext's edited contact from the saved contact1 or, when there
 * is none, from a blank contact.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import android.support.v4.app.Fragment;
import android.view.View;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.dashboard.myservices.AbstractAddressFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;
import com.galtalor.android.buzz.core.dao.CopsContact;

/**
 * First setup step of the monitoring partner: the site's address.
 */
public class CopsAddressFragment extends AbstractAddressFragment {

    @Override
    protected int getLayout() {
        return R.layout.fragment_cops_address;
    }

    @Override
    protected void showHeader() {
        // Shows the header and marks its address index as the current step.
        CopsSetupActivity.getCopsActivity(getActivity()).setHeader(View.VISIBLE, CopsSetupActivity.COPS_HEADER_ADDRESS_IDX);
    }

    @Override
    protected Fragment getEditAddressFragment() {
        return new CopsEditAddressFragment();
    }

    @Override
    protected void setEditedContact() {
        CopsContact contact = CopsContact.copyContact(ServicesContext.getInstance().getPartners().cops.data.contact1);
        // With no saved contact, a new contact with an empty user_id is used instead of null, so
        // the edited contact is never null.
        if (contact == null) {
            contact = new CopsContact();
            contact.user_id = "";
        }
        ServicesContext.getInstance().setEditedContact(contact);
    }

    @Override
    protected Fragment getContactFragment() {
        return CopsContactSetupFragment.getContactFragment(true);
    }
}
