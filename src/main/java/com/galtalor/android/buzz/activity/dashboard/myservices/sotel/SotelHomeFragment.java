/*
 * Shows the partner service's current data: the two contact names, a status line, and entry points
 * for editing the contacts and the address. onCreateView builds the toolbar and clears any edited
 * contact or authority left in the shared ServicesContext. onViewCreatedSafe then fills the views
 * from ServicesContext and the session, and records whether the current site is a community site.
 * The three click handlers read that flag, so they rely on onViewCreatedSafe having run. The
 * contact handlers store a copy of the chosen contact in ServicesContext before swapping in the
 * edit fragment.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.core.dao.SotelContact;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

public class SotelHomeFragment extends GaltalorFragment {

    @BindView(R.id.sotel_home_contact_1_name)
    TextView mContact1Name;

    @BindView(R.id.sotel_home_contact_2_name)
    TextView mContact2Name;

    @BindView(R.id.sotel_home_subtitle)
    TextView mCopstatus;


    @BindView(R.id.sotel_home_contact_2_pic)
    ImageView mContact2Pic;

    @BindView(R.id.chevron_first_user)
    ImageView mChevronFirstUser;

    @BindView(R.id.chevron_second_user)
    ImageView mChevronSecondUser;

    @BindView(R.id.chevron_edit_site)
    ImageView mChevronEditSite;

    /**
     * Set in onViewCreatedSafe and false until then. While it is true, editing is locked except
     * for the second contact when that contact is the signed-in user.
     */
    private boolean community;

    /**
     * Holds the close button handler, bound against the activity toolbar rather than this
     * fragment's layout.
     */
    private ToolbarViews toolbarViews = new ToolbarViews();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sotel_home, container, false);
        ButterKnife.bind(this, view);
        // The toolbar is built as start, title component, title text, close component, end.
        // Injection comes last so the close view is present when it is looked up.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.offer_cops_name));
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_close);
        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());
        // Both edit slots are cleared so an edit screen opened from here starts from the copy set
        // by the click handler.
        ServicesContext.getInstance().setSotelEditedContact(null);
        ServicesContext.getInstance().setEditedAuthority(null);
        return view;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);
        community = CurrentSession.getCurrentSite().isCommunity();
        SotelSetupActivity.getSotelActivity(getActivity()).setHeaderVisibility(View.GONE);
        SotelContact contact1 = ServicesContext.getInstance().getPartners().sotel.data.contact1;
        mContact1Name.setText(contact1.first_name + " " + contact1.last_name);
        SotelContact contact2 = ServicesContext.getInstance().getPartners().sotel.data.contact2;
        // The second contact counts as present only when it exists and both names are non-empty.
        // For example, a first name with an empty last name takes the else branch and shows the
        // unselected picture and the placeholder text.
        if (contact2 != null && !TextUtils.isEmpty(contact2.last_name) && !TextUtils.isEmpty(contact2.first_name)) {
            mContact2Pic.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.contact_2_selected));
            mContact2Name.setText(contact2.first_name + " " + contact2.last_name);
        } else {
            mContact2Pic.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.contact_2));
            mContact2Name.setText(getActivity().getString(R.string.offer_cops_no_second_contact));

        }
        // Any status other than "waiting" or "error" leaves the subtitle text from the layout
        // unchanged.
        if (ServicesContext.getInstance().getPartners().sotel.status.equals("waiting")) {
            mCopstatus.setText(R.string.offer_cops_status_waiting);
        } else if (ServicesContext.getInstance().getPartners().sotel.status.equals("error")) {
            mCopstatus.setText(R.string.offer_cops_status_error);
        }
        if (community) {
            mChevronFirstUser.setVisibility(View.GONE);
            // On community sites the second chevron stays visible only when the signed-in user is
            // the second contact, the same test editSecondContact applies.
            if (!(ServicesContext.getInstance().getPartners().sotel.data.contact2 != null && currentSession.user_id.equals(ServicesContext.getInstance().getPartners().sotel.data.contact2.user_id))) {
                mChevronSecondUser.setVisibility(View.GONE);
            }
            mChevronEditSite.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.sotel_home_contact_1_container)
    public void editFirstContact() {
        if (!community) {
            // A copy of contact1, not the stored object, is placed in ServicesContext before the
            // edit fragment replaces this one.
            ServicesContext.getInstance().setSotelEditedContact(SotelContact.copyContact(ServicesContext.getInstance().getPartners().sotel.data.contact1));
            getGaltalorActivity().changeFragment(SotelContactEditFragment.getContactFragment(true));
        }
    }

    @OnClick(R.id.sotel_home_contact_2_container)
    public void editSecondContact() {
        // Allowed on non-community sites, or on community sites when the second contact exists and
        // its user_id equals the session user's.
        if (!community || (ServicesContext.getInstance().getPartners().sotel.data.contact2 != null && CurrentSession.getSessionUser().user_id.equals(ServicesContext.getInstance().getPartners().sotel.data.contact2.user_id))) {
            ServicesContext.getInstance().setSotelEditedContact(SotelContact.copyContact(ServicesContext.getInstance().getPartners().sotel.data.contact2));
            getGaltalorActivity().changeFragment(SotelContactEditFragment.getContactFragment(false));
        }
    }

    @OnClick(R.id.sotel_home_change_address_container)
    public void changeAddress() {
        // Address editing is offered only on non-community sites, the case where its chevron is
        // left visible.
        if (!community) {
            getGaltalorActivity().changeFragment(new SotelEditAddressFragment());
        }
    }

    class ToolbarViews {
        @OnClick(R.id.toolbar_close)
        public void back() {
            UxHelper.hideSoftKeyboard(getActivity());
            getActivity().finish();
        }
    }
}
