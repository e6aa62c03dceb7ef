/*
 * Declares an activity extending GaltalorActivity whose view preparation does nothing. Its three
 * static helpers return fixed values whatever the context: zero for the image and resource getters
 * and null for the intent.
 */
package com.galtalor.android.buzz.activity.installation.allinone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galtalor.android.buzz.activity.GaltalorActivity;

public class InstallAllInOneActivity extends GaltalorActivity{

    @Override
    protected void onPrepareView(@Nullable Bundle savedInstanceState) {

    }


    public static int getInstallOneImage() {
        return 0;
    }

    public static int getInstallRsc() {
        return 0;
    }


    public static Intent getAdviceIntent(Context context) {
        return  null;
    }
}
