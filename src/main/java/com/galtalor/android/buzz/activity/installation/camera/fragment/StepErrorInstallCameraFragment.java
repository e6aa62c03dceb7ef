/*
 * Shows the camera installation error screen while still listening for a late learn success. The
 * fragment is registered on the event bus from onAttach to onDetach. A DeviceLearnOk for the
 * current site stores the device id in InstallCameraActivity.sDeviceId and switches to
 * Step5SuccessFragment, only once per created view. Retry hands control to the hosting activity's
 * postRetryFragment. Quit and the toolbar close button both finish the activity.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.camera.InstallCameraActivity;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StepErrorInstallCameraFragment extends AbstractInstallationFragment {

    /**
     * Set by the first matching DeviceLearnOk so that later duplicates do not replace the fragment
     * again; cleared each time the view is created.
     */
    private boolean learned;

    @BindView(R.id.text)
    TextView mText;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_camera_step4_err, container, false);
        ButterKnife.bind(this, view);
        setUpCloseToolbar(getActivity().getResources().getString(R.string.IV_LED_pb_title));
        // A recreated view starts unlearned, so a new success event can move the flow forward
        // again.
        learned = false;

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration is paired with the unregister in onDetach, so the bus never holds a
        // detached fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnOk event) {
        // Events for other sites are ignored, and once learned is true, repeated success events
        // for this site do nothing.
        if (event.site_id.equals(CurrentSession.getCurrentSite().site_id) && !learned) {
            Log.e("Buzz/StepErrorInstall", "DeviceLearnOk");
            learned = true;
            InstallCameraActivity.sDeviceId = event.device_id;
            getInstallationActivity().changeFragment(new Step5SuccessFragment());
        }
    }

    @OnClick(R.id.retry)
    public void retry() {
        getInstallationActivity().postRetryFragment();
    }

    @OnClick(R.id.quit)
    public void quit() {
        getActivity().finish();
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    @Override
    protected void button_close() {
        // The toolbar close button behaves exactly like the quit button.
        quit();
    }

    @Override
    public boolean shouldFinishOnUserRequest() {
        return true;
    }
}
