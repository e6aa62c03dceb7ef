/*
 * Lets the user choose the phone number of the cops service authority, either from a list the
 * server provides for the current site or as a custom number, and then sends that choice to the
 * server. The authority list and the authority being edited live in the shared ServicesContext
 * singleton, so a list loaded once is reused, and the edited authority is kept while the
 * phone-entry activity is open. Control runs from onViewCreatedSafe to loading or showing the
 * list, after which initSelection and fillAuthoritySpinner set the current choice. Spinner picks,
 * taps on the mask and onActivityResult then update selectedPhone and selectedDescription. next()
 * copies that choice into the edited authority and sends the cops service, then either goes back
 * or moves on to the success screen, depending on the fromHome flag.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;
import com.galtalor.android.buzz.activity.phone.AbstractChangePhoneActivity;
import com.galtalor.android.buzz.activity.phone.ChangePhoneActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.SpinnerHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.widget.SpinnerArrayAdapter;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.CopsAuthority;
import com.galtalor.android.buzz.core.dao.CopsAuthorityList;
import com.galtalor.android.buzz.core.dao.CopsService;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.json.JSONObject;

public class CopsAuthoritySetupFragment extends GaltalorFragment
{
    @BindView(R.id.cops_authorities_container) ScrollView mAuthContainer;
    @BindView(R.id.progress) ProgressWheel mProgress;
    @BindView(R.id.cops_contact_select_authority) Spinner mAuthSpinner;
    @BindView(R.id.cops_contact_select_authority_mask) View mAuthSpinnerMask;
    @BindView(R.id.btn_next) Button mButton;
    @BindView(R.id.cops_cop_edit_pic) ImageView mCopBigPic;
    /**
     * Holds the toolbar's back handler; ToolbarHelper.inject binds it against the activity's
     * toolbar, which is built in onCreateView.
     */
    private ToolbarViews toolbarViews = new ToolbarViews();
    /**
     * The phone chosen on screen and its description; they reach the edited authority only when
     * next() runs, and an empty selectedPhone keeps the button dimmed.
     */
    private String selectedPhone;
    private String selectedDescription;
    private AdapterView.OnItemSelectedListener selectedListener;

    /**
     * True when the screen edits a setup opened from home: the header is hidden, the big picture
     * is shown, and the button finishes and goes back instead of continuing to the success screen.
     */
    private boolean editFromHome = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cops_setup_authority, container, false);
        ButterKnife.bind(this, v);
        // Reading the flag back from the arguments keeps it when the system recreates the fragment
        // through its no-argument constructor, which would reset the field to false.
        if (getArguments() != null)
            editFromHome = getArguments().getBoolean("fromHome", editFromHome);

        // The toolbar is rebuilt between startNewToolbar and endNewToolbar, with the title
        // component first and the back button second; inject runs after endNewToolbar so that the
        // back view exists when it is bound.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.offer_cops_name));
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_back);
        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());

        return v;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentUser) {
        super.onViewCreatedSafe(view, savedInstanceState, currentUser);
        if(editFromHome)
        {
            CopsSetupActivity.getCopsActivity(getActivity()).setHeaderVisibility(View.GONE);
            mCopBigPic.setVisibility(View.VISIBLE);
            mButton.setText(R.string.btn_finish);
        }
        else
        {
            CopsSetupActivity.getCopsActivity(getActivity()).setHeader(0, 3);
            mCopBigPic.setVisibility(View.GONE);
            mButton.setText(R.string.btn_next);
        }

        // initSelection reads getEditedAuthority().phone, so an empty authority is created first
        // when none exists.
        if (ServicesContext.getInstance().getEditedAuthority() == null)
            ServicesContext.getInstance().setEditedAuthority(new CopsAuthority());

        // init spinner
        mAuthSpinnerMask.setVisibility(View.GONE);

        // A list already held in ServicesContext is reused; otherwise it is fetched and shown once
        // the request succeeds.
        if (ServicesContext.getInstance().getAuthorities() == null)
            loadAuthorities();
        else
            showAuthorities();

        updateNextButton();

    }

    /**
     * Picks the initial choice: an edited authority that has a phone keeps its own phone and
     * description; otherwise the first listed authority is used. When the phone is empty and the
     * list is empty, nothing is assigned, so selectedPhone keeps its previous value.
     */
    private void initSelection()
    {
        Log.e("CopsAuthFr", "init before" + ServicesContext.getInstance().getEditedAuthority().phone);

        if (TextUtils.isEmpty(ServicesContext.getInstance().getEditedAuthority().phone))
        {
            if (ServicesContext.getInstance().getAuthorities().size() > 0)
            {
                selectedPhone = ServicesContext.getInstance().getAuthorities().get(0).phone;
                selectedDescription = ServicesContext.getInstance().getAuthorities().get(0).description;
            }
        }
        else
        {
            selectedPhone = ServicesContext.getInstance().getEditedAuthority().phone;
            selectedDescription = ServicesContext.getInstance().getEditedAuthority().description;
        }

        Log.e("CopsAuthFr", "init after" + ServicesContext.getInstance().getEditedAuthority().phone);
        Log.e("CopsAuthFr", "init slctd" + selectedPhone);

        updateNextButton();
    }

    /**
     * Shows the list area, sets the choice and refills the spinner. When the list is empty, the
     * mask covers the spinner, and tapping it opens phone entry prefilled with the current custom
     * number, or blank if there is none.
     */
    private void showAuthorities()
    {
        mAuthContainer.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
        initSelection();
        fillAuthoritySpinner();
        updateNextButton();
        if (ServicesContext.getInstance().getAuthorities().size() == 0)
        {
            Log.e("CopsAuthFr", "display mask");

            mAuthSpinnerMask.setVisibility(View.VISIBLE);
            mAuthSpinnerMask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editPhone(TextUtils.isEmpty(selectedPhone) ? null : selectedPhone);
                }
            });
        }
    }

    /**
     * Fetches the authorities for the current site behind a progress dialog, caches them in
     * ServicesContext and shows them; the dialog is dismissed in onFinishSafe rather than in the
     * success path.
     */
    private void loadAuthorities()
    {
        mAuthContainer.setVisibility(View.GONE);
        DialogHelper.displayProgressDialog(getActivity());
        ApplicationBuzz.getApiClient().getAuthoritiesList(CurrentSession.getCurrentSite().site_id, new ApiCallback(this)
        {
            @Override
            public void onSuccessSafe(Object result) {
                handleAuthorityList((CopsAuthorityList) result);
            }

            public void handleAuthorityList(CopsAuthorityList list)
            {
                ServicesContext.getInstance().setAuthorities(list.authorities);
                showAuthorities();
            }

            @Override
            public void onFinishSafe() {
                DialogHelper.dismissProgressDialog();
                updateNextButton();
            }
        });
    }

    /**
     * Built once and then reused, since fillAuthoritySpinner detaches and reattaches the listener
     * on each refill.
     */
    public AdapterView.OnItemSelectedListener getListener() {
        if (selectedListener == null) {
            selectedListener = new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                    SpinnerArrayAdapter.SimpleEntry entry = (SpinnerArrayAdapter.SimpleEntry) mAuthSpinner.getSelectedItem();
                    Log.e("CopsAuthFr", "" + entry.toString());

                    // Looks for a listed authority whose phone equals the entry key; if several
                    // match, the values of the last match remain. For example, with phones 111 and
                    // 222 listed, picking the 222 entry sets selectedPhone to 222.
                    boolean found = false;
                    for (CopsAuthority auth : ServicesContext.getInstance().getAuthorities())
                    {
                        if (auth.phone.equals((String) entry.getKey()))
                        {
                            found = true;
                            selectedPhone = auth.phone;
                            selectedDescription = auth.description;
                        }
                    }

                    // An entry not found in the list is a custom one: either of the two "other"
                    // labels opens phone entry blank, and any other entry opens it prefilled with
                    // its key. The selection stays as it was until the result comes back.
                    if (!found)
                    {
                        if (((String)entry.getValue()).equals(getActivity().getString(R.string.emergency_cops_authorities_other))
                                || ((String)entry.getValue()).equals(getActivity().getString(R.string.offer_cops_authorities_other_phone)))
                            editPhone(null);
                        else
                            editPhone((String) entry.getKey());
                    }

                    updateNextButton();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapter) {

                }
            };
        }
        return selectedListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 40413 is the request code used by editPhone; only its RESULT_OK carries a number under
        // "phoneres".
        if (requestCode == 40413)
        {
            if (resultCode == AbstractChangePhoneActivity.RESULT_OK)
            {
                // Storing the number in the edited authority lets initSelection, run through
                // showAuthorities, select it, because a non-empty edited phone takes precedence
                // over the first listed one; the spinner is then refilled with it as the default.
                ServicesContext.getInstance().getEditedAuthority().phone = data.getStringExtra("phoneres");
                showAuthorities();
            }
        }
    }

    /**
     * Opens ChangePhoneActivity under request code 40413. A null number, or one that matches a
     * listed authority, becomes an empty string, so only a custom number is prefilled: with 111
     * and 222 listed, 222 opens blank and 333 opens with 333.
     */
    public void editPhone(String defaultPhone)
    {
        for (CopsAuthority auth : ServicesContext.getInstance().getAuthorities())
        {
            if (auth.phone.equals(defaultPhone))
                defaultPhone = null;
        }
        if (defaultPhone == null)
            defaultPhone = "";

        Intent phoneIntent = new Intent(getActivity(), ChangePhoneActivity.class);
        phoneIntent.putExtra("number", defaultPhone);
        phoneIntent.putExtra("showexplain", false);
        phoneIntent.putExtra("title", R.string.offer_cops_name);
        phoneIntent.putExtra("country", "US");
        startActivityForResult(phoneIntent, 40413);
    }


    private void fillAuthoritySpinner()
    {
        // The listener is detached while the adapter and the default selection are set, so that
        // this selection is not handled as a user pick that could open phone entry.
        mAuthSpinner.setOnItemSelectedListener(null);

        Log.e("CopsAuthFr", "default before fill : " + selectedPhone);
        SpinnerHelper.fillCopsAuthoritiesSpinner(getActivity(), mAuthSpinner, R.layout.spinner_item, ServicesContext.getInstance().getAuthorities(), selectedPhone);
        // After one second the listener is reattached. If the spinner then shows the "other" or
        // "--" entry, the choice is cleared so the button stays dimmed until a real number is
        // picked.
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                mAuthSpinner.setOnItemSelectedListener(getListener());
                Log.e("CopsAuthFr", "selected value " + mAuthSpinner.getSelectedItem().toString());
                if (mAuthSpinner.getSelectedItem().toString().equals("other") || mAuthSpinner.getSelectedItem().toString().equals("--")) {
                    selectedPhone = null;
                    selectedDescription = null;
                }
                updateNextButton();
            }
        }, 1000);
    }

    /**
     * The button's alpha also serves as its enabled state: next() acts only when alpha is exactly
     * 1, which is set only while selectedPhone is non-empty.
     */
    private void updateNextButton()
    {
        if (TextUtils.isEmpty(selectedPhone))
            mButton.setAlpha(0.5f);
        else
            mButton.setAlpha(1f);
    }

    @OnClick(R.id.btn_next)
    public void next()
    {
        if (mButton.getAlpha() == 1f)
        {
            ServicesContext.getInstance().getEditedAuthority().phone = selectedPhone;
            // A position equal to the list size, one past the last authority index, saves an empty
            // description; for example, with 3 authorities that is position 3.
            if (mAuthSpinner.getSelectedItemPosition() != ServicesContext.getInstance().getAuthorities().size())
                ServicesContext.getInstance().getEditedAuthority().description = selectedDescription;
            else
                ServicesContext.getInstance().getEditedAuthority().description = "";

            // The edited authority is attached to the cached cops service, which is then sent with
            // the status "enabled".
            ServicesContext.getInstance().getPartners().cops.data.authority = ServicesContext.getInstance().getEditedAuthority();

            DialogHelper.displayProgressDialog(getActivity());
            ApplicationBuzz.getApiClient().updateCopsService(CurrentSession.getCurrentSite().site_id, ServicesContext.getInstance().getPartners().cops, "enabled", new ApiCallback(this)
            {
                @Override
                public void onSuccessSafe(Object result)
                {
                    handleCopsService((CopsService) result);
                }

                public void handleCopsService(CopsService cops)
                {
                    DialogHelper.dismissProgressDialog();
                    // The service returned by the server replaces the cached one; an edit from
                    // home then goes back, and the setup flow moves on to
                    // CopsSetupSuccessFragment.
                    ServicesContext.getInstance().getPartners().cops = cops;

                    if(editFromHome)
                        getGaltalorActivity().onBackPressedSafe();
                    else
                        getGaltalorActivity().changeFragment(new CopsSetupSuccessFragment());
                }


                @Override
                public void onFailureSafe(int statusCode, String errorBody, JSONObject content)
                {
                    // On failure the dialog is closed and the status, body and content go to
                    // handleServerFailure; the choice is kept, so the user can press the button
                    // again.
                    DialogHelper.dismissProgressDialog();
                    handleServerFailure(statusCode, errorBody, content);
                }
            });
        }
    }

    /**
     * Sets the flag both on the field and in the arguments; because onCreateView reads the
     * argument, the value holds across recreation.
     */
    public static Fragment getAuthorityFragment(boolean fromHome)
    {
        CopsAuthoritySetupFragment fragment = new CopsAuthoritySetupFragment();
        fragment.editFromHome = fromHome;
        Bundle args = new Bundle();
        args.putBoolean("fromHome", fromHome);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Target of the toolbar binding; back hides the soft keyboard before going back.
     */
    class ToolbarViews
    {
        @OnClick(R.id.toolbar_back)
        public void back()
        {
            UxHelper.hideSoftKeyboard(getActivity());
            getGaltalorActivity().onBackPressedSafe();
        }
    }
}
