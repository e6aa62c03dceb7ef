/*
 * Hosts the AXA emergency-service setup flow. It builds a toolbar with a title and a Close item,
 * then opens a starting screen chosen from the boolean extras that the static intent builders set.
 * Later screens come in through changeFragment, which also hides the soft keyboard. Once a
 * change-offer result screen shows, the back key ends the activity.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.FailChangeOfferFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.SuccessChangeOfferFragment;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;

public class AxaSetupActivity extends GaltalorActivity {

    private static final String MARKETING = "marketing";
    private static final String NUMBER = "number";
    private static final String HOME = "home";

    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_services_axa_settings);
        ButterKnife.bind(this);

        ToolbarHelper.startNewToolbar(this);
        ToolbarHelper.addComponent(this, R.layout.toolbar_simple_title);
        ToolbarHelper.addComponent(this, R.layout.toolbar_close);
        ToolbarHelper.setToolbarTitle(this, getString(R.string.services_emergency_title));
        ToolbarHelper.endNewToolbar(this);

        // The marketing screen is the fallback: it opens when neither the home nor the number
        // extra is true, which covers intents built by getAxaMarketing.
        GaltalorFragment galtalorFragment = new AxaMarketingFragment();
        // Home is tested before number, so an intent with both extras true opens AxaHomeFragment.
        // An extra that is present but false counts as absent.
        if (getIntent().hasExtra(HOME) && getIntent().getBooleanExtra(HOME, false)) {
            galtalorFragment = new AxaHomeFragment();
        } else if (getIntent().hasExtra(NUMBER) && getIntent().getBooleanExtra(NUMBER, false)) {
            galtalorFragment = new AxaPhoneFragment();
        }

        startFragment(galtalorFragment);
    }

    @Override
    public void changeFragment(Fragment fragment) {
        super.changeFragment(fragment);
        // Runs after the swap so that a keyboard left open by the previous screen does not cover
        // the new one.
        UxHelper.hideSoftKeyboard(this);
    }

    /**
     * The toolbar's Close that the marketing and phone screens add goes back, as the back key does.
     * They call this once their toolbar is built, so it binds the Close they show.
     */
    void bindToolbarClose() {
        // findViewById needs toolbar_back to be in the view tree already; otherwise
        // setOnClickListener is called on null.
        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSafe();
            }
        });
    }

    @Override
    protected boolean onBackPressedDelegate() {
        // A change-offer result screen has nothing to step back to, so back closes the activity
        // and returns true to mark the press handled; on any other screen it returns false.
        if (getCurrentFragment() instanceof FailChangeOfferFragment || getCurrentFragment() instanceof SuccessChangeOfferFragment) {
            finish();
            return true;
        }
        return false;
    }


    /**
     * Each builder sets one true extra that onPrepareView reads. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context start the intent, and setFlags replaces any earlier flags.
     */
    public static Intent getAxaMarketing(Context context) {
        Intent intent = new Intent(context, AxaSetupActivity.class);
        intent.putExtra(MARKETING, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getAxaHome(Context context) {
        Intent intent = new Intent(context, AxaSetupActivity.class);
        intent.putExtra(HOME, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getAxaNumber(Context context) {
        Intent intent = new Intent(context, AxaSetupActivity.class);
        intent.putExtra(NUMBER, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
