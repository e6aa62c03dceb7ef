/*
 * Collects the site name during site creation. It inflates and binds the view, builds a toolbar
 * with close and next, and prefills the name field with a default. The page's next button and the
 * toolbar's next both run the same Saripaar validator, whose success callback stores the name on
 * the hosting CreateSiteActivity and moves on to the address step. ToolbarViews is an inner class
 * so that its handlers can reach the fragment's validator and activity.
 */
package com.galtalor.android.buzz.activity.installation.site;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.core.helper.InstallationManager;

import java.util.List;

public class CreateSiteNameFragment extends GaltalorFragment {

    /**
     * nameValidator checks this field through the annotation; an empty field fails validation and
     * shows the mandatory-field message.
     */
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    @BindView(R.id.edit_name)
    EditText mEditName;
    @BindView(R.id.txt_title) TextView mTxtTitle;
    @BindView(R.id.txt_header) TextView mTxtHeader;


    private Validator nameValidator;

    private ToolbarViews toolbarViews = new ToolbarViews();
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_create_site_name, container, false);
        // Binding must run before any use of mEditName below, because the bound fields stay null
        // until then.
        ButterKnife.bind(this, view);


        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_close);
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_next_button);
        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());


        UxHelper.setClearErrorOnTextChange(mEditName);

        // Because the field is prefilled, validation passes unless the user clears it.
        mEditName.setText(getResources().getString(R.string.default_site_name));

        // The validator is created here, so calling goNext() or ToolbarViews.next() before
        // onCreateView has run would hit a null validator.
        nameValidator = new Validator(this);
        nameValidator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                mEditName.setError(null);
                // The name is read only after validation passes, so only a non-empty name is
                // stored.
                getCreateSiteActivity().setSiteName(mEditName.getText().toString());
                getCreateSiteActivity().changeFragment(new CreateSiteAddressFragment());
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                ValidatorHelper.displayEditTextError(getActivity(), errors);
            }
        });


        return view;
    }

    @OnClick(R.id.btn_next)
    public void goNext() {
        nameValidator.validate();
    }

    public CreateSiteActivity getCreateSiteActivity() {
        // Throws ClassCastException if this fragment is hosted by any other activity type.
        return (CreateSiteActivity)getActivity();
    }

    class ToolbarViews {
        @BindView(R.id.toolbar_next_label) TextView mToolbarNextLabel;
        @OnClick(R.id.toolbar_close)
        public void close() {
            if (InstallationManager.getInstance().isComingFromHome()) {
                getGaltalorActivity().restartApp();
            }
            else {
                getGaltalorActivity().onBackPressedSafe();
            }
        }

        @OnClick(R.id.toolbar_next_container)
        public void next() {
            nameValidator.validate();
        }
    }
}
