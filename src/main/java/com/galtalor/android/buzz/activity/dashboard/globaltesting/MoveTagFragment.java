/*
 * Move screen for a tag device: it fills in the base fragment's layout, confirmation message and
 * help link with tag resources.
 */
package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import android.os.Bundle;

import com.galtalor.android.buzz.R;

public class MoveTagFragment extends MoveDeviceAbstractFragment {

    /**
     * Built through this factory so the device id lands in the arguments under DEVICEID, where
     * onCreateView reads it back.
     */
    public static MoveTagFragment getInstance(String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString(DEVICEID, deviceId);

        MoveTagFragment moveTagFragment = new MoveTagFragment();
        moveTagFragment.setArguments(bundle);
        return moveTagFragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_global_testing_move_tag;
    }

    @Override
    public int getStatusReceivedMessageToast() {
        return R.string.diag_actionScreen_tagToast;
    }

    @Override
    public int getHelpUriRes() {
        return R.string.diag_actionScreen_tag_link;
    }
}
