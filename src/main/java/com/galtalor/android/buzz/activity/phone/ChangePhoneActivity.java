/*
 * Concrete phone-editing screen that adds the activity layout and a back-only toolbar, whose
 * navigation click goes through onBackPressedSafe.
 */
package com.galtalor.android.buzz.activity.phone;

import android.os.Bundle;
import android.view.View;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;

/**
 * Activity to edit a phone number
 */

public class ChangePhoneActivity extends AbstractChangePhoneActivity {

    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        super.onPrepareView(savedInstanceState);
        // super starts the background load first. Its callback, which starts the fragment, runs
        // later on the main thread, after this layout is set.
        setContentView(R.layout.activity_change_phone);
        ToolbarHelper.setToolbar(this);
        setToolbarBackOnly();
        ToolbarHelper.setNavigationOnClick(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSafe();
            }
        });
    }

}
