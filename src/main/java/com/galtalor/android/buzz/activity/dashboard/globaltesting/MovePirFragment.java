/*
 * Move screen for a pir device: it fills in the base fragment's layout, confirmation message and
 * help link with pir resources.
 */
package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import android.os.Bundle;

import com.galtalor.android.buzz.R;

public class MovePirFragment extends MoveDeviceAbstractFragment {

    /**
     * Built through this factory so the device id lands in the arguments under DEVICEID, where
     * onCreateView reads it back.
     */
    public static MovePirFragment getInstance(String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString(DEVICEID, deviceId);

        MovePirFragment movePirFragment = new MovePirFragment();
        movePirFragment.setArguments(bundle);
        return movePirFragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_global_testing_move_pir;
    }

    @Override
    public int getStatusReceivedMessageToast() {
        return R.string.diag_actionScreen_pirToast;
    }

    @Override
    public int getHelpUriRes() {
        return R.string.diag_actionScreen_pir_link;
    }

}
