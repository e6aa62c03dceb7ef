/*
 * Shows where to stick the tag, with an illustration chosen from sTagType. When next is pressed,
 * it shows a progress dialog and asks the server to install an "mss_tag" device for the current
 * site. Once the request succeeds, it waits for EventBus websocket events and a 50-second timer.
 * DeviceLearnStart leads to Step3aOpenTagFragment, DeviceLearnFail to ErrorLearnFragment, and the
 * timer to ErrorTimeoutFragment. The eventHandled flag lets only the first of these act, and the
 * fragment is on the bus from onAttach to onDetach.
 */
package com.galtalor.android.buzz.activity.installation.tag.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.common.ErrorLearnFragment;
import com.galtalor.android.buzz.activity.installation.common.ErrorTimeoutFragment;
import com.galtalor.android.buzz.activity.installation.tag.InstallTagActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class Step2StickTagFragment extends AbstractInstallationFragment {

    @BindView(R.id.text)
    TextView mText;
    @BindView(R.id.img_stick_tag)
    ImageView mStickImg;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    /**
     * Shared by both event handlers and the timeout runnable; the first to fire sets it, so a late
     * event or the timer cannot replace the fragment a second time.
     */
    private boolean eventHandled;


    /*
    Setup
     */

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_install_tag_step2, container, false);
        ButterKnife.bind(this, v);
        setUpToolbar(true, false, true);

        // A switch on a String throws NullPointerException if sTagType is null, so
        // Step1SelectTagFragment must have stored a value first; any unknown key, the placeholder
        // included, falls to the default image.
        switch(InstallTagActivity.sTagType) {
            case "slidewindow":
            case "slidedoor":
                // Example: "slidewindow" or "slidedoor" gets the glass image, "garage" the garage
                // door image, and everything else the outside door image.
                mStickImg.setImageResource(R.drawable.img_tag_glass);
                break;
            case "garage":
                mStickImg.setImageResource(R.drawable.install_tag_garage_door);
                break;
            case "externdoor":
            case "interndoor":
            case "window":
            default:
                mStickImg.setImageResource(R.drawable.install_tag_outside_door);
                break;
        }

        // Reset whenever the view is built, so a fresh view can react to the next learn event or
        // timeout.
        eventHandled = false;

        return v;
    }

    /*
    Buttons
     */

    @Override
    @OnClick(R.id.btn_next)
    public void button_next() {
        startInstallation();
    }


    /*
    Websockets
    * */

    //Lifecycle
    @Override
    public void onDetach() {
        // Unregistering here pairs with the registration in onAttach, so bus events stop reaching
        // this fragment once it leaves its activity.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration starts before onCreateView, so an event arriving in between sees
        // eventHandled at its default false.
        EventBus.getDefault().register(this);
    }

    //Websockets
    @Subscribe
    public void onEvent(WsEvent.DeviceLearnStart e) {
        // Events for other sites are ignored; equals is called on e.site_id, so that field must be
        // non-null.
        if (e.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!eventHandled) {
                Log.d("Buzz/Step2StickTag", "DeviceLearnStart");
                // Set before changeFragment, so a DeviceLearnFail or the timer arriving afterwards
                // does nothing.
                eventHandled = true;
                DialogHelper.dismissProgressDialog();
                getInstallationActivity().changeFragment(new Step3aOpenTagFragment());
            }
        }
    }

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnFail e) {
        if (e.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
            if (!eventHandled) {
                Log.d("Buzz/Step2StickTag", "DeviceLearnFail");
                eventHandled = true;
                DialogHelper.dismissProgressDialog();
                getInstallationActivity().changeFragment(new ErrorLearnFragment());
            }
        }
    }

    /*
    API calls
     */

    private void startInstallation() {
        DialogHelper.displayProgressDialog(getActivity(), R.string.modeLearningInit);
        // Sends the current site's id, the fixed kind "mss_tag" and the stored tag type; the
        // progress dialog opened above stays up until an event, a failure or the timeout closes
        // it.
        ApplicationBuzz.getApiClient().installDeviceTag(CurrentSession.getCurrentSite().site_id, "mss_tag", InstallTagActivity.sTagType, 180, new ApiCallback(this) {
            @Override
            public void onSuccess(Object o) {
                onInstallSuccess((JSONObject) o);
            }

            public void onInstallSuccess(JSONObject o) {
                Log.d("Buzz/Step2StickTag", "installDeviceSite onSuccess & startTimeout");
                // The timer starts only once the server accepts the request, so the 50 seconds
                // count waiting for the learn event, not the request itself.
                startTimeout();
            }

            @Override
            public void onFailureSafe(int cause, String json_error, JSONObject content) {
                DialogHelper.dismissProgressDialog();
                // The dialog is closed first; the retry listener reruns startInstallation, which
                // opens a new dialog and sends the request again.
                Step2StickTagFragment.this.handleServerFailure(cause, json_error, content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startInstallation();
                    }
                });
            }
        });
    }

    private void startTimeout() {
        // 50000 ms, that is 50 seconds.
        long timeout = 50000;
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                // If DeviceLearnStart or DeviceLearnFail came first, eventHandled is already true
                // and this runnable does nothing.
                if (!eventHandled) {
                    eventHandled = true;
                    DialogHelper.dismissProgressDialog();
                    getInstallationActivity().changeFragment(new ErrorTimeoutFragment());
                }
            }
        }, timeout);
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
