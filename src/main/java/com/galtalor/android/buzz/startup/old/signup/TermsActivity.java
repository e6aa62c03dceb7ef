/*
 * Shows the terms with a titled toolbar and a close button that leaves through onBackPressedSafe.
 * Reachable from sign-up, so it opens without a valid session.
 */
package com.galtalor.android.buzz.startup.old.signup;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;

public class TermsActivity extends GaltalorActivity {


    // *********************************
    // From GaltalorActivity
    // *********************************

    @Override
    protected boolean shouldNeedValidSession() {
        // Returns false so the terms can be read from the sign-up form before any account exists.
        return false;
    }


    // *********************************
    // Lifecycle
    // *********************************

    @Override
    public void onPrepareView(Bundle savedInstanceState) {

        // Set content view
        setContentView(R.layout.activity_galtalor_terms);
        ToolbarHelper.setToolbar(this);
        ToolbarHelper.addComponent(this, R.layout.toolbar_simple_title);
        // The title is set after the simple-title component is added and before the close
        // component is appended.
        ToolbarHelper.setToolbarTitle(this, getString(R.string.CGV_ttl));
        ToolbarHelper.addComponent(this, R.layout.toolbar_close);
        // Binding comes last, so btn_toolbar_close from the added component exists when close() is
        // wired.
        ButterKnife.bind(this);

    }


    // *********************************
    // ButterKnife
    // *********************************

    @OnClick(R.id.btn_toolbar_close)
    public void close() {
        onBackPressedSafe();
    }


}
