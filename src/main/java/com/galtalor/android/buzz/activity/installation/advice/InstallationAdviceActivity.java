/*
 * Hosts the installation advice tabs and carries two display options to them. startAdviceActivity
 * packs the back and next flags into the intent and starts for result with REQUEST_CODE.
 * onPrepareView reads the flags back, defaulting to false, before starting
 * InstallationAdviceFragmentTabs. Its fragments read the flags through the getters and finish with
 * RESULT_BACK, RESULT_CLOSE or RESULT_NEXT.
 */
package com.galtalor.android.buzz.activity.installation.advice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationActivity;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;

public class InstallationAdviceActivity extends AbstractInstallationActivity
{
    public static final int REQUEST_CODE = 42;
    public static final int RESULT_BACK  = 44;
    public static final int RESULT_CLOSE = 45;
    public static final int RESULT_NEXT  = 46;

    public static final String SHOW_BACK = "SHOW_BACK";
    public static final String SHOW_NEXT = "SHOW_NEXT";

    private boolean showBackFlag = false;
    private boolean showNextFlag = false;

    public static void startAdviceActivity(Activity activity, boolean showBackParam, boolean showNextParam) {
        Intent intent = new Intent(activity, InstallationAdviceActivity.class);
        intent.putExtra(SHOW_BACK, showBackParam);
        intent.putExtra(SHOW_NEXT, showNextParam);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onPrepareView(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_install_advice);

        ToolbarHelper.setToolbar(this);

        // Flags are read before the fragment is started, so the getters return the caller's values
        // when its views are built.
        if (getIntent() != null) {
            showBackFlag = getIntent().getBooleanExtra(SHOW_BACK, false);
            showNextFlag = getIntent().getBooleanExtra(SHOW_NEXT, false);
        }

        startFragment(new InstallationAdviceFragmentTabs());
    }

    @Override
    public void postRetryFragment() {

    }

    public boolean getShowBackFlag() {
        return showBackFlag;
    }

    public boolean getShowNextFlag() {
        return showNextFlag;
    }
}
