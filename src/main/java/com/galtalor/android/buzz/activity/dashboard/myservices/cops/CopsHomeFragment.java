/*
 * Shows the site's active cops service: both contacts, the authority and the status, all read from
 * the partners data held by the ServicesContext singleton. onCreateView inflates and binds the
 * layout, builds the toolbar and clears any edited contact or authority. onViewCreatedSafe then
 * fills the views. Each click handler first stores what will be edited in ServicesContext and then
 * switches the activity to an edit fragment. On community sites the chevrons are hidden and clicks
 * are ignored, except on the second contact when that contact is the session user. Disabling the
 * service sends a "disabled" update, then clears ServicesContext and closes the activity after 5
 * s.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.CopsAuthority;
import com.galtalor.android.buzz.core.dao.CopsContact;
import com.galtalor.android.buzz.core.dao.CopsService;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class CopsHomeFragment extends GaltalorFragment {

    @BindView(R.id.cops_home_contact_1_name)
    TextView mContact1Name;

    @BindView(R.id.cops_home_contact_2_name)
    TextView mContact2Name;

    @BindView(R.id.cops_home_contact_2_pic)
    ImageView mContact2Pic;

    @BindView(R.id.cops_home_cop_name)
    TextView mCopName;

    @BindView(R.id.cops_home_subtitle)
    TextView mCopstatus;

    @BindView(R.id.chevron_first_user)
    ImageView mChevronFirstUser;

    @BindView(R.id.chevron_second_user)
    ImageView mChevronSecondUser;

    @BindView(R.id.chevron_cops)
    ImageView mChevronCops;

    @BindView(R.id.chevron_edit_site)
    ImageView mChevronEditSite;

    @BindView(R.id.chevron_disable_service)
    ImageView mChevronDisableService;

    /**
     * Holds the toolbar's back handler; ToolbarHelper.inject wires it to the activity's toolbar in
     * onCreateView.
     */
    private CopsHomeFragment.ToolbarViews toolbarViews = new CopsHomeFragment.ToolbarViews();

    /**
     * Read once, when the fragment instance is constructed, so the current site must already be
     * set by then. A site change after construction does not update this flag.
     */
    private boolean isCommunity = CurrentSession.getCurrentSite().isCommunity();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_cops_home, container, false);
        // Binding must happen before onViewCreatedSafe, which writes to every @BindView field.
        ButterKnife.bind(this, convertView);

        // Start toolbar
        ToolbarHelper.startNewToolbar(getActivity());
        // The title is set after the simple title component is added, and the close component
        // comes next. Everything is added between startNewToolbar and endNewToolbar; inject runs
        // only after the toolbar is finished.
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.offer_cops_name));
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_close);
        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());

        // Clears any contact or authority left from an earlier edit, so an edit screen only sees
        // what a click handler on this screen stores.
        ServicesContext.getInstance().setEditedContact(null);
        ServicesContext.getInstance().setEditedAuthority(null);

        return convertView;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User user) {
        super.onViewCreatedSafe(view, savedInstanceState, user);

        // getCopsActivity is applied to the host activity, so this fragment expects to run inside
        // CopsSetupActivity.
        CopsSetupActivity.getCopsActivity(getActivity()).setHeaderVisibility(View.GONE);

        // contact1 is dereferenced without a check, so it must be present. A null name part is
        // concatenated as the text "null".
        CopsContact contact1 = ServicesContext.getInstance().getPartners().cops.data.contact1;
        mContact1Name.setText(contact1.first_name + " " + contact1.last_name);

        CopsContact contact2 = ServicesContext.getInstance().getPartners().cops.data.contact2;
        // The second contact counts as set only when both names are non-empty. For example, first
        // name "Ann" with an empty last name takes the else branch and shows the placeholder
        // picture and text.
        if (contact2 != null && !TextUtils.isEmpty(contact2.last_name) && !TextUtils.isEmpty(contact2.first_name)) {
            mContact2Pic.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.contact_2_selected));
            mContact2Name.setText(contact2.first_name + " " + contact2.last_name);
        } else {
            mContact2Pic.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.contact_2));
            mContact2Name.setText(getActivity().getString(R.string.offer_cops_no_second_contact));
        }

        CopsAuthority authority = ServicesContext.getInstance().getPartners().cops.data.authority;
        // With no authority, mCopName keeps the layout's text. An authority with an empty
        // description falls back to its formatted phone number.
        if (authority != null) {
            if (TextUtils.isEmpty(authority.description)) {
                displayAuthorityPhone();
            } else {
                mCopName.setText(authority.description);
            }
        }

        // equals is called on status, so status must be non-null. Values other than "waiting" and
        // "error" leave the subtitle unchanged.
        if (ServicesContext.getInstance().getPartners().cops.status.equals("waiting")) {
            mCopstatus.setText(R.string.offer_cops_status_waiting);
        } else if (ServicesContext.getInstance().getPartners().cops.status.equals("error")) {
            mCopstatus.setText(R.string.offer_cops_status_error);
        }

        // Community - Remove arrows
        if (isCommunity) {
            mChevronFirstUser.setVisibility(View.GONE);

            // The second chevron stays visible only when contact2 exists and its user_id equals
            // the session user's user_id. This is the same test editSecondContact uses to allow
            // the click.
            if (ServicesContext.getInstance().getPartners().cops.data.contact2 == null || !CurrentSession.getSessionUser().user_id.equals(ServicesContext.getInstance().getPartners().cops.data.contact2.user_id)) {
                mChevronSecondUser.setVisibility(View.GONE);
            }

            mChevronCops.setVisibility(View.GONE);
            mChevronEditSite.setVisibility(View.GONE);
            mChevronDisableService.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.ll_btn_first_contact)
    public void editFirstContact() {
        // Community - Disable click
        if (!isCommunity) {
            // A copy made by CopsContact.copyContact is stored as the edited contact before the
            // fragment switch. The true argument marks the first contact; editSecondContact passes
            // false.
            ServicesContext.getInstance().setEditedContact(CopsContact.copyContact(ServicesContext.getInstance().getPartners().cops.data.contact1));
            getGaltalorActivity().changeFragment(CopsContactEditFragment.getContactFragment(true));
        }
    }

    @OnClick(R.id.ll_btn_second_contact)
    public void editSecondContact() {

        // Community - Only the second contact's own user may edit it
        if (isCommunity) {
            // On community sites, the click goes through only for the user who is the second
            // contact. Without a second contact it returns at once.
            if (ServicesContext.getInstance().getPartners().cops.data.contact2 == null || !CurrentSession.getSessionUser().user_id.equals(ServicesContext.getInstance().getPartners().cops.data.contact2.user_id)) {
                return;
            }
        }
        // Outside community sites this runs even when contact2 is null, so the copy is made from
        // whatever the partners data holds.
        ServicesContext.getInstance().setEditedContact(CopsContact.copyContact(ServicesContext.getInstance().getPartners().cops.data.contact2));
        if (isCommunity) {
            // The edit screen depends on the site type: community sites get the community variant
            // of the contact editor.
            getGaltalorActivity().changeFragment(CopsContactEditCommunityFragment.getContactFragment(false));
        } else {
            getGaltalorActivity().changeFragment(CopsContactEditFragment.getContactFragment(false));
        }
    }

    @OnClick(R.id.ll_btn_cop)
    public void editCop() {
        // Community - Disable click
        if (!isCommunity) {
            // The partners' authority object is passed as it is, with no copyContact-style copy as
            // is done for contacts.
            ServicesContext.getInstance().setEditedAuthority(ServicesContext.getInstance().getPartners().cops.data.authority);
            getGaltalorActivity().changeFragment(CopsAuthoritySetupFragment.getAuthorityFragment(true));
        }
    }

    @OnClick(R.id.ll_btn_change_address)
    public void changeAddress() {
        // Community - Disable click
        if (!isCommunity) {
            getGaltalorActivity().changeFragment(new CopsEditAddressFragment());
        }
    }

    @OnClick(R.id.btn_disable_cops)
    public void confirmDisableService() {
        // Community - Disable click
        if (!isCommunity) {
            // Only the positive button acts, by calling disableService. The negative callback is
            // empty, so cancelling just closes the dialog.
            DialogHelper.displayCustomDialog(getActivity(), R.string.offer_cops_stop_info,
                    R.string.MI_001_btnConfirmDeleteYes, R.string.MI_001_btnConfirmDeleteCancel, false,
                    new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                        }

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            disableService();
                        }
                    });
        }
    }

    /**
     * Shows a progress dialog and sends the cops service to the API with status "disabled". Every
     * outcome dismisses the dialog: success does so after a 5000 ms delay, failure at once before
     * handing the error to handleServerFailure.
     */
    private void disableService() {
        DialogHelper.displayProgressDialog(getActivity());
        ApplicationBuzz.getApiClient().updateCopsService(CurrentSession.getCurrentSite().site_id,
                ServicesContext.getInstance().getPartners().cops, "disabled",
                new ApiCallback(this) {
                    @Override
                    public void onSuccessSafe(Object aObject) {
                        // The success payload is cast to CopsService, so the API must return that
                        // type for this call.
                        handleDisableSuccess((CopsService) aObject);
                    }

                    public void handleDisableSuccess(CopsService aService) {
                        // Wait 5 secs before closing
                        CopsHomeFragment.this.postDelayedSafe(new Runnable() {
                            @Override
                            public void run() {
                                // ServicesContext is cleared while the progress dialog is still
                                // showing, and only then is the activity finished.
                                ServicesContext.getInstance().clearAllData();
                                // Dismiss loading popup
                                DialogHelper.dismissProgressDialog();
                                // Close Activity
                                CopsHomeFragment.this.getActivity().finish();
                            }
                        }, 5000);
                    }

                    @Override
                    public void onFailureSafe(int aStatusCode, String aContent, JSONObject jsonContent) {
                        // Dismiss loading popup
                        DialogHelper.dismissProgressDialog();
                        // Error display is left to the fragment's shared server failure handling.
                        CopsHomeFragment.this.handleServerFailure(aStatusCode, aContent, jsonContent);
                    }
                });
    }

    /**
     * Parses with an empty default region, so only numbers in international form, starting with
     * "+", can be parsed. For example, "+33 1 23 45 67 89" is shown as "01 23 45 67 89". Any
     * number that fails to parse is shown unformatted and the error is logged.
     */
    private void displayAuthorityPhone() {
        String phoneString = ServicesContext.getInstance().getPartners().cops.data.authority.phone;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber phone = phoneUtil.parse(phoneString, "");
            mCopName.setText(phoneUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
        } catch (final NumberParseException e) {
            mCopName.setText(phoneString);
            Log.e("CopsHomeFragment", "NumberParseException was thrown: " + e.toString());
        }
    }

    // Toolbar

    class ToolbarViews {
        /**
         * Closes the whole activity rather than popping the fragment, after hiding the soft
         * keyboard.
         */
        @OnClick(R.id.toolbar_back)
        public void back() {
            UxHelper.hideSoftKeyboard(getActivity());
            getActivity().finish();
        }
    }
}
