/*
 * Collects the postal address of a new site, validates it and passes it to
 * CreateSiteActivity.callApi. A country spinner switches the state input between a spinner for
 * "US" and a free text field for other countries. The same country also makes the zip code
 * mandatory and, through its key, selects the emergency number sent with the request. A Saripaar
 * Validator checks annotated and added rules; validation runs from the done button or the toolbar
 * validate action. Success clears field errors and builds the call, while failure shows the errors
 * on the fields.
 */
package com.galtalor.android.buzz.activity.installation.site;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.QuickRule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.adapter.ViewDataAdapter;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.exception.ConversionException;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.CapitalizeFirstLetterHelper;
import com.galtalor.android.buzz.common.helper.SpinnerHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.core.Constants;
import com.galtalor.android.buzz.core.dao.User;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Site installation
 */
public class CreateSiteAddressFragment extends GaltalorFragment {

    @BindView(R.id.txt_title)
    TextView mTxtTitle;

    @BindView(R.id.txt_header)
    TextView mTxtHeader;

    /**
     * Address and town are always mandatory; zip is checked by the conditional rule added in
     * onCreateView.
     */
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.edit_address)
    EditText mEditAddress;

    @BindView(R.id.edit_address_more)
    EditText mEditAddressMore;

    @BindView(R.id.edit_zip)
    EditText mEditZip;

    @BindView(R.id.edit_state)
    EditText mEditState;

    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.edit_town)
    EditText mEditTown;

    @BindView(R.id.spinner_country)
    Spinner mSpinnerCountry;

    @BindView(R.id.spinner_state)
    Spinner mSpinnerState;

    /**
     * Created in onCreateView and used by both the done button and the toolbar validate action.
     */
    private Validator validator;

    /**
     * Separate holder for the toolbar click handlers, bound by ToolbarHelper.inject because the
     * toolbar views live in the activity rather than in this fragment's layout.
     */
    private ToolbarViews toolbarViews = new ToolbarViews();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_site_address, container, false);
        ButterKnife.bind(this, view);

        // The toolbar is rebuilt for this step: back and orange validate components are added
        // between start and end, and the handlers are injected only after the toolbar is complete.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_back);
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_validate_orange);
        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());

        // Each listed field loses its error as soon as its text changes.
        UxHelper.setClearErrorOnTextChange(mEditAddress, mEditAddressMore, mEditZip, mEditState, mEditTown);

        // The free text state field forces capital letters, e.g. typing "ny" shows "NY".
        mEditState.setFilters(new InputFilter[]{new InputFilter.AllCaps()}); // Uppercase only

        // Capitalize the first letter of the town
        CapitalizeFirstLetterHelper.setWatcher(mEditTown);

        // Switch between spinner and edit state
        mSpinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected item's string form is compared to "US"; only then is the state
                // spinner shown instead of the text field.
                if ("US".equals(mSpinnerCountry.getSelectedItem().toString())) {
                    mSpinnerState.setVisibility(View.VISIBLE);
                    mEditState.setVisibility(View.GONE);
                } else {
                    mSpinnerState.setVisibility(View.GONE);
                    mEditState.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.e("Buzz/CrtStAddrssFr", "nothing selected");
            }
        });

        //Validate
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                // Clears any errors left from an earlier failed attempt before sending.
                mEditAddress.setError(null);
                mEditAddressMore.setError(null);
                mEditZip.setError(null);
                mEditState.setError(null);
                mEditTown.setError(null);

                // The spinner items are Map.Entry values; the key is used as the country code for
                // the emergency number.
                String country = (String) ((Map.Entry) mSpinnerCountry.getSelectedItem()).getKey();
                String emergencyNumber = getEmergencyNumber(country);
                String state = mEditState.getText().toString();
                // For "US" the state comes from the state spinner and the text field is ignored.
                if ("US".equals(mSpinnerCountry.getSelectedItem().toString())) {
                    state = mSpinnerState.getSelectedItem().toString();
                }
                getCreateSiteActivity().callApi(
                    mEditAddress.getText().toString(), mEditAddressMore.getText().toString(),
                    mEditZip.getText().toString(), mEditTown.getText().toString(), state,
                    mSpinnerCountry.getSelectedItem().toString(),
                    TimeZone.getDefault().getID(), emergencyNumber);
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                ValidatorHelper.displayEditTextError(getActivity(), errors);
            }
        });

        // Lets the validator read Spinner data: a selection of three spaces counts as empty.
        validator.registerAdapter(Spinner.class, new ViewDataAdapter() {
            @Override
            public Object getData(View spinner) throws ConversionException {
                return spinnerValue((Spinner) spinner);
            }

            public String spinnerValue(Spinner spinnerView) throws ConversionException {
                Log.e("Buzz/CrtStAddrssFr", "spinner : " + spinnerView.getSelectedItem().toString());
                return (spinnerView.getSelectedItem().toString().equals("   ")) ? "" : spinnerView.getSelectedItem().toString();
            }
        });

        // Zip rule: it passes when the country is not "US" or the zip is not empty; for example
        // "US" with an empty zip fails and shows the mandatory message.
        validator.put(mEditZip, new QuickRule() {
            @Override
            public boolean isValid(View view) {
                return isTextValid((EditText) view);
            }

            @Override
            public boolean isValid(Object o) {
                return isTextValid((EditText) o);
            }

            public boolean isTextValid(EditText editText) {
                Log.e("Buzz/CrtStAddrssFr", editText.getText() + "/" + editText.toString());
                if (!"US".equals(mSpinnerCountry.getSelectedItem().toString()) || !TextUtils.isEmpty(editText.getText().toString())) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public String getMessage(Context context) {
                return getString(R.string.err_this_field_mandatory);
            }
        });


        return view;
    }

    /**
     * Both spinners are filled once the view is created with a current user.
     */
    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentUser) {
        super.onViewCreatedSafe(view, savedInstanceState, currentUser);

        // Fill Country
        SpinnerHelper.fillCountrySpinner(getActivity(), mSpinnerCountry, R.layout.spinner_item, null);
        SpinnerHelper.fillStatesSpinner(getActivity(), mSpinnerState, R.layout.spinner_item, null);

    }

    /**
     * "GB" is checked first and gets "999"; any other code in Constants.EUROPEAN_COUNTRIES gets
     * "112"; every remaining code, e.g. "US", gets "911".
     */
    private String getEmergencyNumber(String countryCode) {
        if (countryCode.equals("GB")) {
            return "999";
        } else if (Constants.EUROPEAN_COUNTRIES.contains(countryCode)) {
            return "112";
        } else {
            return "911";
        }
    }

    /**
     * Inner class so its handlers can reach the fragment's validator and activity.
     */
    class ToolbarViews {
        @OnClick(R.id.toolbar_back)
        public void back() {
            getGaltalorActivity().onBackPressedSafe();
        }

        @OnClick(R.id.toolbar_validate)
        public void validate() {
            validator.validate();
        }
    }

    /**
     * Same action as the toolbar validate button, so both entry points send the form only after
     * validation passes.
     */
    @OnClick(R.id.btn_done)
    public void goDone() {
        validator.validate();
    }

    /**
     * Assumes the fragment is hosted by CreateSiteActivity; any other host fails the cast.
     */
    public CreateSiteActivity getCreateSiteActivity() {
        return (CreateSiteActivity) getActivity();
    }
}
