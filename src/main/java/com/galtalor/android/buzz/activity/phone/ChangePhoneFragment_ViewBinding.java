/*
 * Connects the phone-editing fragment to its layout. The constructor looks up each view by id,
 * stores it in a field of the fragment, and attaches click handlers that call country_list() and
 * validateSubmit(). unbind() later nulls those fields and detaches the handlers. The constructor
 * must run first, and unbind may run only once: a second call finds target already null and
 * throws. The validate button is optional, so a layout without btn_validate still binds and leaves
 * mBtnValidate null.
 */
package com.galtalor.android.buzz.activity.phone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class ChangePhoneFragment_ViewBinding<T extends ChangePhoneFragment> implements Unbinder {
	protected T target;

	private View countryClickView;
	private View validateClickView;

	public ChangePhoneFragment_ViewBinding(final T target, Finder finder, Object source) {
		this.target = target;

		target.mExplain = finder.findRequiredViewAsType(source, R.id.phone_explain, "field 'mExplain'", TextView.class);
		target.mCountryCode = finder.findRequiredViewAsType(source, R.id.phone_country_code, "field 'mCountryCode'", TextView.class);
		target.mCountryName = finder.findRequiredViewAsType(source, R.id.country_name, "field 'mCountryName'", TextView.class);
		target.mPhone = finder.findRequiredViewAsType(source, R.id.phone_national, "field 'mPhone'", EditText.class);
		// The country container is looked up once and used both as the mContainerCountry field and
		// as the click target. The description names both uses, so the error for a missing view
		// reports each of them.
		View countryClickViewTmp = finder.findRequiredView(source, R.id.acc_edit_country, "field 'mContainerCountry' and method 'country_list'");
		target.mContainerCountry = finder.castView(countryClickViewTmp, R.id.acc_edit_country, "field 'mContainerCountry'", ViewGroup.class);
		countryClickView = countryClickViewTmp;
		// DebouncingOnClickListener drops rapid repeated clicks before they reach country_list().
		countryClickViewTmp.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.country_list();
			}
		});
		target.mCountryChevron = finder.findRequiredView(source, R.id.country_chevron, "field 'mCountryChevron'");
		// findOptionalView returns null when the layout has no btn_validate. castView then passes
		// null through, and both the listener and its later removal are skipped.
		View validateClickViewTmp = finder.findOptionalView(source, R.id.btn_validate);
		target.mBtnValidate = finder.castView(validateClickViewTmp, R.id.btn_validate, "field 'mBtnValidate'", Button.class);
		if (validateClickViewTmp != null) {
			validateClickView = validateClickViewTmp;
			validateClickViewTmp.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.validateSubmit();
				}
			});
		}
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null){
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.mExplain = null;
		target.mCountryCode = null;
		target.mCountryName = null;
		target.mPhone = null;
		target.mContainerCountry = null;
		target.mCountryChevron = null;
		target.mBtnValidate = null;

		// The anonymous listeners capture target, so removing them stops the views from keeping
		// the fragment reachable after unbinding.
		countryClickView.setOnClickListener(null);
		countryClickView = null;
		if (validateClickView != null) {
			validateClickView.setOnClickListener(null);
			validateClickView = null;
		}

		this.target = null;
	}
}
