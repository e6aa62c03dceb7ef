/*
 * Configures a variant of the phone-change activity. After the parent's onPrepareView it sets its
 * own layout and a back-only toolbar, whose navigation button goes back through onBackPressedSafe.
 * The overrides choose the layouts used by the phone and country fragments and turn off the alarm
 * display and the toolbar validate button. They also give an empty toolbar title and request the
 * white toolbar background that CountryListFragment applies.
 */
package com.galtalor.android.buzz.activity.phone;

import android.os.Bundle;
import android.view.View;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;

public class SomfyChangePhoneActivity extends AbstractChangePhoneActivity {

	@Override
	public void onPrepareView(Bundle savedInstanceState) {
		super.onPrepareView(savedInstanceState);
		setContentView(R.layout.activity_somfy_change_phone);

		ToolbarHelper.setToolbar(this);
		setToolbarBackOnly();
		ToolbarHelper.setNavigationOnClick(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressedSafe();
			}
		});

	}

	@Override
	protected boolean shouldDisplayAlarm() {
		return false;
	}

	@Override
	public String getToolbarTitle() {
		return "";
	}

	@Override
	public int getChangePhoneFragmentLayout() {
		return R.layout.fragment_somfy_phone_editing;
	}

	@Override
	public int getChangeCountryFragmentLayout() {
		return R.layout.fragment_somfy_phone_country_editing;
	}

	@Override
	public boolean showToolbarValidate() {
		return false;
	}

	@Override
	public boolean useSomfyToolbarBackground() {
		return true;
	}
}
