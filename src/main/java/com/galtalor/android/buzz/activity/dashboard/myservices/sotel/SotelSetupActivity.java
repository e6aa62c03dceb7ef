/*
 * Hosts a multi-step setup flow for an offer and shows a four-icon step header that the hosted
 * fragments show, hide and highlight. The first fragment is chosen from boolean intent extras, and
 * the static getSotel... factories build those intents. Fragments reach back into this activity
 * through getSotelActivity to drive the header. A static one-shot flag lets other code ask for
 * setup to be shown directly: allowDirectSetupDisplay sets it, and the next
 * shouldPresentSetupDirectly call consumes it. Back presses close the activity only when a
 * change-offer result fragment is current.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.FailChangeOfferFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.SuccessChangeOfferFragment;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;

public class SotelSetupActivity extends GaltalorActivity {

    /**
     * Indexes passed to setHeaderSelectedIndex, each mapped to one header image: 0 to mHeaderImg0
     * through 3 to mHeaderImg3.
     */
    public static final int SOTEL_HEADER_ADDRESS_IDX = 0;
    public static final int SOTEL_HEADER_CONTACT_1_IDX = 1;
    public static final int SOTEL_HEADER_CONTACT_2_IDX = 2;
    public static final int SOTEL_HEADER_COP_IDX = 3;

    /**
     * Static, so it is shared by every instance and keeps its value after the activity finishes,
     * for as long as the process lives.
     */
    private static boolean directSetupAllowed = false;

    @BindView(R.id.sotel_header)  LinearLayout mHeader;
    @BindView(R.id.sotel_header_img_0)  ImageView mHeaderImg0;
    @BindView(R.id.sotel_header_img_1)  ImageView mHeaderImg1;
    @BindView(R.id.sotel_header_img_2)  ImageView mHeaderImg2;
    @BindView(R.id.sotel_header_img_3)  ImageView mHeaderImg3;

    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_services_sotel_settings);
        ButterKnife.bind(this);
        //Toolbar
        ToolbarHelper.startNewToolbar(this);
        ToolbarHelper.addComponent(this, R.layout.toolbar_simple_title);
        ToolbarHelper.addComponent(this, R.layout.toolbar_close);
        ToolbarHelper.setToolbarTitle(this, getString(R.string.offer_cops_name));
        ToolbarHelper.endNewToolbar(this);

        // Hidden by default so the marketing fragment shows no header; only the home and setup
        // branches make it visible.
        mHeader.setVisibility(View.GONE);

        GaltalorFragment fragment = new SotelMarketingFragment();
        // "home" is checked before "setup", so an intent with both set to true opens the home
        // fragment. The "marketing" extra is never read here: the marketing fragment is the
        // fallback for any intent with neither flag set to true.
        if (getIntent().hasExtra("home") && getIntent().getBooleanExtra("home", false)) {
            fragment = new SotelHomeFragment();
            mHeader.setVisibility(View.VISIBLE);
        } else if (getIntent().hasExtra("setup") && getIntent().getBooleanExtra("setup", false)) {
            fragment = new SotelAddressFragment();
            mHeader.setVisibility(View.VISIBLE);
        }


        startFragment(fragment);
    }

    /**
     * Shows or hides the header and highlights one step in a single call, e.g.
     * setHeader(View.VISIBLE, SOTEL_HEADER_CONTACT_1_IDX).
     */
    public void setHeader(int visibility, int slctdIdx) {
        mHeader.setVisibility(visibility);
        setHeaderSelectedIndex(slctdIdx);
    }

    public void setHeaderVisibility(int visibility) {
        mHeader.setVisibility(visibility);
    }

    /**
     * Resets all four icons to their plain drawable first, then swaps in the selected drawable for
     * the given index only. An index outside 0 to 3 matches no case and leaves every icon
     * unselected.
     */
    public void setHeaderSelectedIndex(int slctdIdx) {
        mHeaderImg0.setImageDrawable(getResources().getDrawable(R.drawable.home));
        mHeaderImg1.setImageDrawable(getResources().getDrawable(R.drawable.contact_1));
        mHeaderImg2.setImageDrawable(getResources().getDrawable(R.drawable.contact_2));
        mHeaderImg3.setImageDrawable(getResources().getDrawable(R.drawable.sotel_cop));

        switch (slctdIdx) {
            case SOTEL_HEADER_ADDRESS_IDX:
                mHeaderImg0.setImageDrawable(getResources().getDrawable(R.drawable.home_selected));
                break;
            case SOTEL_HEADER_CONTACT_1_IDX:
                mHeaderImg1.setImageDrawable(getResources().getDrawable(R.drawable.contact_1_selected));
                break;
            case SOTEL_HEADER_CONTACT_2_IDX:
                mHeaderImg2.setImageDrawable(getResources().getDrawable(R.drawable.contact_2_selected));
                break;
            case SOTEL_HEADER_COP_IDX:
                mHeaderImg3.setImageDrawable(getResources().getDrawable(R.drawable.sotel_cop_selected));
                break;
        }
    }

    @Override
    protected boolean onBackPressedDelegate() {
        boolean processed = false;

        // Only the two change-offer result screens finish the activity on back; with any other
        // current fragment this returns false.
        if (getCurrentFragment() instanceof FailChangeOfferFragment
                || getCurrentFragment() instanceof SuccessChangeOfferFragment) {
            finish();
            processed = true;
        }

        return processed;
    }

    // ---------------------------------------
    // Activity construction
    // ---------------------------------------
    public static SotelSetupActivity getSotelActivity(Activity activity) {
        // Plain cast, so callers must pass an activity that is a SotelSetupActivity; any other
        // activity throws ClassCastException.
        return (SotelSetupActivity) activity;
    }

    public static Intent getSotelMarketing(Context ctx) {
        Intent intent = new Intent(ctx, SotelSetupActivity.class);
        intent.putExtra("marketing", true);
        // FLAG_ACTIVITY_NEW_TASK lets these intents be started from a Context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getSotelHome(Context ctx) {
        Intent intent = new Intent(ctx, SotelSetupActivity.class);
        intent.putExtra("home", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getSotelSetup(Context ctx) {
        Intent intent = new Intent(ctx, SotelSetupActivity.class);
        intent.putExtra("setup", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    // ---------------------------------------
    // Direct Setup Display
    // ---------------------------------------
    public static final boolean shouldPresentSetupDirectly() {
        // Returns true at most once for each allowDirectSetupDisplay(true). A true flag is reset
        // to false before returning, so the next call returns false until the flag is set again.
        boolean shouldPresentSetup = false;
        if (directSetupAllowed) {
            directSetupAllowed = false;
            shouldPresentSetup = true;
        }
        return shouldPresentSetup;
    }

    /**
     * Passing false cancels a pending request that has not yet been consumed by
     * shouldPresentSetupDirectly.
     */
    public static final void allowDirectSetupDisplay(boolean allowDirectSetup) {
        directSetupAllowed = allowDirectSetup;
    }
}
