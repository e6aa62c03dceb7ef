/*
 * Base screen asking the user to move a device during testing. It reads the device id from its
 * arguments and listens on the EventBus while attached. When a diagnosis status arrives for that
 * device on the current site, it shows a confirmation and goes back 2.5 seconds later. Subclasses
 * supply the layout, the message and the help link resource.
 */
package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MoveDeviceAbstractFragment extends GaltalorFragment {

    protected static final String DEVICEID = "deviceid";

    private String deviceId;

    @LayoutRes
    public abstract int getLayout();

    @StringRes
    public abstract int getStatusReceivedMessageToast();

    @StringRes
    public abstract int getHelpUriRes();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (getArguments() != null) {
            // A missing key gives an empty string; missing arguments leave deviceId null.
            deviceId = getArguments().getString(DEVICEID, "");
        }

        View view = inflater.inflate(getLayout(), container, false);
        ButterKnife.bind(this, view);
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.endNewToolbar(getActivity());
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach, so events arrive only while the fragment is
        // attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.text_help)
    public void help() {
        // The help link is stored as a string resource and opened by whatever app handles
        // ACTION_VIEW for it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(getHelpUriRes()))));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WsEvent.DiagnosisDeviceStatus e) {
        // All checks must pass: same site, same device, and the fragment still added to an
        // activity.
        if (TextUtils.equals(CurrentSession.getCurrentSite().site_id, e.site_id) &&
                TextUtils.equals(deviceId, e.device_id) &&
                getActivity() != null && isAdded()) {

            Log.d("Buzz/GT_MoveDevice", "Received device status");
            SnackbarHelper.displayInformation(getStatusReceivedMessageToast(), getActivity());
            // The 2500 ms delay lets the message be seen before the screen closes.
            postDelayedSafe(new Runnable() {
                @Override
                public void run() {
                    getGaltalorActivity().onBackPressedSafe();
                }
            }, 2500);
        }
    }
}
