/*
 * Drives the mount screen of the outdoor siren wizard. A flash button asks the siren manager to
 * flash, and the next button reports the siren mounted, with a progress dialog shown until the
 * answer arrives. The flashing flag pairs each flash() with a single stopFlash(), which runs from
 * next, close or destroy, whichever comes first, and it also tells the host activity whether back
 * should stop the flash. The host activity's install and global testing flags decide what follows:
 * finishing, the test step or a success exit.
 */
package com.galtalor.android.buzz.activity.installation.outdoorsiren.fragment.mount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.outdoorsiren.InstallOutdoorSirenActivity;
import com.galtalor.android.buzz.activity.installation.outdoorsiren.OutdoorSirenManager;
import com.galtalor.android.buzz.activity.installation.outdoorsiren.fragment.install.Step5TestOutdoorSirenFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;

import org.json.JSONObject;

/**
 * Mounting of the outdoor siren: while it flashes, the user checks it is in range at the chosen
 * place, mounts it, then reports it mounted. Reached after a successful learn, from global testing
 * and from the advice screen (no device action there).
 */
public class Step0MountOutdoorSirenFragment extends AbstractInstallationFragment {

    /**
     * Taken from the host activity each time the view is created, and used for the flash, stop and
     * mount calls.
     */
    private OutdoorSirenManager manager;
    /**
     * Set while the siren is asked to flash, so the flash is stopped once when leaving.
     */
    private boolean flashing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_outdoor_siren_mount, container, false);
        manager = getSirenActivity().getSirenInstallManager();

        // The toolbar depends on whether the host activity shows back; otherwise only a close
        // toolbar is set.
        if (getSirenActivity().hasShowBack()) {
            setUpToolbar(false, true, false);
        } else {
            setUpCloseToolbar();
        }

        view.findViewById(R.id.button_flash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flash();
            }
        });
        view.findViewById(R.id.button_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_next();
            }
        });
        return view;
    }

    private void flash() {
        // The flag and the activity's stop-on-back setting are set before the manager call, so a
        // back press right after tapping already stops the flash.
        flashing = true;
        getSirenActivity().setStopFlashOnBack(true);
        manager.flash();
    }

    private void stopFlash() {
        // Only the first call after flash() acts: for example, next followed by onDestroy sends a
        // single stopFlash() to the manager.
        if (flashing) {
            flashing = false;
            // onDestroy can run when getActivity() is already null; the manager is still told to
            // stop.
            if (getActivity() != null) {
                getSirenActivity().setStopFlashOnBack(false);
            }
            manager.stopFlash();
        }
    }

    /**
     * Reports the siren mounted, then goes on to the test (installation) or ends the wizard
     * (global testing). The advice screen only closes.
     */
    @Override
    protected void button_next() {
        super.button_next();
        stopFlash();
        // On the advice screen neither flag is set, so the wizard finishes without any mount
        // request.
        if (!getSirenActivity().isfromInstall() && !getSirenActivity().isfromGlobalTesting()) {
            getInstallationActivity().requireFinish();
            return;
        }

        DialogHelper.displayProgressDialog(getActivity());
        manager.mount(new ApiCallback<JSONObject>(this) {
            @Override
            public void onSuccessSafe(JSONObject response) {
                if (getSirenActivity().isfromInstall()) {
                    getInstallationActivity().changeFragment(
                            Step5TestOutdoorSirenFragment.newInstance(InstallOutdoorSirenActivity.sDeviceId, true));
                } else {
                    getInstallationActivity().exitSuccessEvent();
                }
            }

            @Override
            public void onFailureSafe(int cause, String json_error, JSONObject content) {
                // On failure the retry action runs button_next() again; its stopFlash() then does
                // nothing, because the flag was already cleared.
                handleServerFailure(cause, json_error, content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        button_next();
                    }
                });
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    @Override
    protected void button_close() {
        // The flash is stopped first, before the closing done by super.button_close().
        stopFlash();
        super.button_close();
    }

    @Override
    public void onDestroy() {
        // The flash repeats on a timer of the manager, which outlives this screen.
        stopFlash();
        super.onDestroy();
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        // Back always returns to the previous step from this screen.
        return true;
    }

    /**
     * Outside the installation nothing is pending, so leaving needs no confirmation.
     */
    @Override
    public boolean shouldFinishOnUserRequest() {
        return !getSirenActivity().isfromInstall();
    }

    private InstallOutdoorSirenActivity getSirenActivity() {
        // Assumes the host is InstallOutdoorSirenActivity; any other host throws
        // ClassCastException here.
        return (InstallOutdoorSirenActivity) getActivity();
    }
}
