/*
 * Hosts the pro-monitoring screens, starting with the home or marketing fragment depending on the
 * launch intent. It owns a header row of four step images that fragments show, hide and mark
 * through setHeader and setHeaderVisibility. The static helpers build launch intents and give
 * fragments typed access to this activity. The header fields are bound in onPrepareView, so the
 * header methods work only after it has run.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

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

/**
 * Hosts the pro-monitoring screens: the home screen when the launch intent asks for it, else the
 * marketing screen, from which the setup steps follow. The header shows the setup step.
 */
public class CopsSetupActivity extends GaltalorActivity {

    /**
     * Header step indices, in the order of mHeaderImg0 to mHeaderImg3.
     */
    public static final int COPS_HEADER_ADDRESS_IDX = 0;
    public static final int COPS_HEADER_CONTACT_1_IDX = 1;
    public static final int COPS_HEADER_CONTACT_2_IDX = 2;
    public static final int COPS_HEADER_COP_IDX = 3;

    /**
     * Set by ButterKnife.bind in onPrepareView and null before it.
     */
    @BindView(R.id.cops_header) LinearLayout mHeader;
    @BindView(R.id.cops_header_img_0) ImageView mHeaderImg0;
    @BindView(R.id.cops_header_img_1) ImageView mHeaderImg1;
    @BindView(R.id.cops_header_img_2) ImageView mHeaderImg2;
    @BindView(R.id.cops_header_img_3) ImageView mHeaderImg3;

    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        // setContentView must come first, because ButterKnife.bind looks up the @BindView ids in
        // the inflated layout.
        setContentView(R.layout.activity_services_cops_settings);
        ButterKnife.bind(this);
        // The title and close components are added between startNewToolbar and endNewToolbar.
        ToolbarHelper.startNewToolbar(this);
        ToolbarHelper.addComponent(this, R.layout.toolbar_simple_title);
        ToolbarHelper.addComponent(this, R.layout.toolbar_close);
        ToolbarHelper.setToolbarTitle(this, getString(R.string.offer_cops_name));
        ToolbarHelper.endNewToolbar(this);

        // The header starts hidden. It appears only when a fragment calls setHeader or
        // setHeaderVisibility.
        mHeader.setVisibility(View.GONE);
        GaltalorFragment fragment = new CopsMarketingFragment();
        // Only the home extra is read. An intent from getCopsMarketing leaves it unset, so home
        // defaults to false and the marketing screen starts.
        if (getIntent().getBooleanExtra("home", false)) {
            fragment = new CopsHomeFragment();
        }
        startFragment(fragment);
    }

    /**
     * Shows or hides the header and marks one step, in a single call.
     */
    public void setHeader(int visibility, int slctdIdx) {
        mHeader.setVisibility(visibility);
        setHeaderSelectedIndex(slctdIdx);
    }

    /**
     * Changes visibility only, so the step images keep whichever selection was set last.
     */
    public void setHeaderVisibility(int visibility) {
        mHeader.setVisibility(visibility);
    }

    /**
     * Each image shows its selected drawable only when its index matches. For example, 2 selects
     * contact_2 and shows home, contact_1 and sotel_cop plain, while an out-of-range value such as
     * -1 leaves all four plain.
     */
    private void setHeaderSelectedIndex(int slctdIdx) {
        mHeaderImg0.setImageResource(slctdIdx == COPS_HEADER_ADDRESS_IDX ? R.drawable.home_selected : R.drawable.home);
        mHeaderImg1.setImageResource(slctdIdx == COPS_HEADER_CONTACT_1_IDX ? R.drawable.contact_1_selected : R.drawable.contact_1);
        mHeaderImg2.setImageResource(slctdIdx == COPS_HEADER_CONTACT_2_IDX ? R.drawable.contact_2_selected : R.drawable.contact_2);
        mHeaderImg3.setImageResource(slctdIdx == COPS_HEADER_COP_IDX ? R.drawable.sotel_cop_selected : R.drawable.sotel_cop);
    }

    @Override
    protected boolean onBackPressedDelegate() {
        // Back closes the whole activity only on the offer result screens.
        if (getCurrentFragment() instanceof FailChangeOfferFragment
                || getCurrentFragment() instanceof SuccessChangeOfferFragment) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * This is a plain cast, so it throws ClassCastException unless the activity is a
     * CopsSetupActivity.
     */
    public static CopsSetupActivity getCopsActivity(Activity activity) {
        return (CopsSetupActivity) activity;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-activity context.
     */
    public static Intent getCopsMarketing(Context ctx) {
        Intent intent = new Intent(ctx, CopsSetupActivity.class);
        intent.putExtra("marketing", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getCopsHome(Context ctx) {
        Intent intent = new Intent(ctx, CopsSetupActivity.class);
        intent.putExtra("home", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
