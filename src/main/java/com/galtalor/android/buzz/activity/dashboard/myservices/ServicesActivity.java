/*
 * Hosts one of several service screens chosen by boolean extras on the launching Intent, under a
 * toolbar with a title and a close button. onPrepareView checks the extras in a fixed order, picks
 * the fragment and title, builds the toolbar, binds the close button and only then starts the
 * fragment. The static get...Intent methods each set one of those extras plus
 * FLAG_ACTIVITY_NEW_TASK, so the screen can be launched from a non-activity Context. A back press
 * finishes the activity when one back stack entry remains or a success or failure screen is
 * showing.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.activity.dashboard.myservices.axa.AxaConfigFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.cops.CopsMarketingFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.cvr.CVRConfigFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.cvr.CVRMarketingFragment;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;

public class ServicesActivity extends GaltalorActivity {
	/**
	 * Created with the activity so ToolbarHelper.inject has an object to bind the close click
	 * handler to once the toolbar exists.
	 */
	protected ToolbarViews mToolbarViews = new ToolbarViews();

	@Override
	public void onPrepareView(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_services);
		ButterKnife.bind(this);

		// The default title, kept only when no extra matches and the CVR config fragment is shown.
		String title = getString(R.string.subscription_config_cvr_screen_title);

		Fragment newFragment;

		// Only the first extra that is true in this order counts; for example, an Intent with both
		// LaunchPRO and LaunchPayment true shows the pro marketing screen. An extra that is absent
		// and one that is false both fall through to the next check.
		if (getIntent().hasExtra("LaunchPRO")
				&& getIntent().getBooleanExtra("LaunchPRO", false))
		{
			Log.e("Buzz/Services", "start activity pro");
			newFragment = new CopsMarketingFragment();
			title = getString(R.string.services_promonitoring_title);
		}
		else if (getIntent().hasExtra("LaunchEmergency")
				&& getIntent().getBooleanExtra("LaunchEmergency", false)) {

			Log.e("Buzz/Services", "start activity em");

			newFragment = new AxaConfigFragment();
			title = getString(R.string.offer_cops_name);

		}
		else if (getIntent().hasExtra("LaunchPayment")
				&& getIntent().getBooleanExtra("LaunchPayment", false))
		{
			String location = getIntent().getStringExtra("LaunchPaymentLocation");

			Log.e("Buzz/Services", "start activity pay");

			// getPaymentIntent stores "" for a null location, so both null and empty reach the
			// no-argument WebViewFragment.
			if(TextUtils.isEmpty(location))
				newFragment = new WebViewFragment();
			else
				newFragment = WebViewFragment.getFragment(location);

			title = getString(R.string.subscription_payment_webview_title);
		}
		else if (getIntent().hasExtra("LaunchCVRMarket")
				&& getIntent().getBooleanExtra("LaunchCVRMarket", false)) {
			Log.e("Buzz/Services", "start activity cvr market");
			newFragment = new CVRMarketingFragment();
			title = getString(R.string.subscription_payment_webview_title);

		}
		else if (getIntent().hasExtra("LaunchSuccess")
				&& getIntent().getBooleanExtra("LaunchSuccess", false))
		{
			Log.e("Buzz/Services", "start activity success");
			newFragment = new SuccessChangeOfferFragment();
			title = getString(R.string.subscription_payment_webview_title);

		}
		else if (getIntent().hasExtra("LaunchFail")
				&& getIntent().getBooleanExtra("LaunchFail", false))
		{
			Log.e("Buzz/Services", "start activity failure");
			newFragment = new FailChangeOfferFragment();
            title = getString(R.string.services_cvr_title);
		}
		else {
			Log.e("Buzz/Services", "start activity cvr");
			// Also reached from getCVRIntent, because LaunchCVR is not checked in this chain.
			newFragment = new CVRConfigFragment();
		}


		// The toolbar_close layout is added before inject runs, so the optional close view can be
		// found and wired to ToolbarViews.close.
		ToolbarHelper.startNewToolbar(this);
		ToolbarHelper.addComponent(this, R.layout.toolbar_simple_title);
		ToolbarHelper.addComponent(this, R.layout.toolbar_close);
		ToolbarHelper.setToolbarTitle(this, title);
		ToolbarHelper.endNewToolbar(this);
		ToolbarHelper.inject(mToolbarViews, this);

		startFragment(newFragment);

	}


	@Override
	public void changeFragment(Fragment newFragment) {
		super.changeFragment(newFragment);
		// The keyboard is hidden after every fragment switch, so it does not stay open over the
		// next screen.
		UxHelper.hideSoftKeyboard(this);
	}

	@Override
	protected boolean onBackPressedDelegate() {
		// Returning true means the press was consumed by finishing; a count of 1 means the first
		// fragment is showing, and the success and failure screens close the activity at any
		// depth.
		if (getSupportFragmentManager().getBackStackEntryCount() == 1 || getCurrentFragment() instanceof FailChangeOfferFragment || getCurrentFragment() instanceof SuccessChangeOfferFragment) {
			finish();
			return true;
		}
		return false;
	}

	public static Intent getCVRIntent(Context ctx) {

		Intent i = new Intent(ctx, ServicesActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("LaunchCVR", true);

		return i;
	}

	public static Intent getCVRMarketingIntent(Context ctx) {

		Intent i = new Intent(ctx, ServicesActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("LaunchCVRMarket", true);

		return i;
	}


	public static Intent getSuccessIntent(Context ctx) {

		Intent i = new Intent(ctx, ServicesActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("LaunchSuccess", true);

		return i;
	}

	public static Intent getFailureIntent(Context ctx) {

		Intent i = new Intent(ctx, ServicesActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("LaunchFail", true);

		return i;
	}

	public static Intent getProMonitorIntent(Context ctx) {
		Intent i = new Intent(ctx, ServicesActivity.class);
		i.putExtra("LaunchPRO", true);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return i;
	}

	public static Intent getEmergencyIntent(Context ctx) {

		Intent i = new Intent(ctx, ServicesActivity.class);
		i.putExtra("LaunchEmergency", true);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return i;
	}

	public static Intent getPaymentIntent(Context ctx, String location) {

		Intent i = new Intent(ctx, ServicesActivity.class);
		i.putExtra("LaunchPayment", true);
		// A null location becomes "", which onPrepareView treats as no location.
		i.putExtra("LaunchPaymentLocation", (location == null) ? "" : location);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return i;
	}

	protected class ToolbarViews {
		@OnClick(R.id.toolbar_close)
		@Optional
		public void close() {
			finish();
		}
	}
}
