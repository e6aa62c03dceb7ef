/*
 * Hosts the Alexa settings screens: it sets the layout and toolbar, binds views, then starts
 * AlexaSettingsFragment. It also holds a flag that AlexaCodeFragment sets after a passcode update
 * succeeds.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.alexa;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;

public class AlexaActivity extends GaltalorActivity {

    /**
     * AlexaSettingsFragment reads this flag and resets it to false once it has shown the
     * confirmation.
     */
    private boolean userChangedCode = false;

    @Override
    public void onPrepareView(Bundle savedInstanceState) {

        setContentView(R.layout.layout_activity_alexa);
        ToolbarHelper.setToolbar(this);
        ButterKnife.bind(this);

        startFragment(new AlexaSettingsFragment());

    }

    @Override
    protected boolean shouldDisplayAlarm() {
        return true;
    }

    public boolean didUserChangeCode() {
        return userChangedCode;
    }

    public void setUserChangedCode(boolean userChangedCode) {
        this.userChangedCode = userChangedCode;
    }
}
