/*
 * Shows the camera connection step. It starts the shared camera install manager, fills a progress
 * bar over three minutes, and offers a tutorial dialog. The progress loop follows the same pattern
 * as the install step: startProgress records startTime and posts a self-rescheduling Runnable,
 * onStop removes it, and onStart posts it again with the same start time. Every view creation
 * calls prepare and then startInstall on InstallCameraActivity.cameraInstallManager, so each new
 * instance begins a fresh install attempt.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.arcsoft.closeli.addcamera.AddCameraByQrCodeTask;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.dashboard.help.HelpFragment;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.camera.InstallCameraActivity;
import com.galtalor.android.buzz.activity.tutorials.TutorialMSCActivity;
import com.galtalor.android.buzz.activity.tutorials.TutorialVideoPlayerActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class Step4ConnectingFragment extends AbstractInstallationFragment {
    /**
     * The field is static and this class only ever sets it to true. The tutorial dialog therefore
     * appears at most once across all instances while the class stays loaded, not once per visit.
     */
    static private boolean dialogShown = false;

    public AddCameraByQrCodeTask.IAddCameraByQrCodeController mController;

    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.btn_tuto)
    Button mBtnTuto;

    public byte[] qrCodeBitmap;
    private Date startTime;

    public static WsEvent.DeviceLearnOk mMissedEvent = null;

    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Elapsed seconds are scaled against 180 s. For example, 90 s gives 50, 171 s gives
            // 95, and 200 s would give about 111 but is capped at 95. The bar only reaches 100 if
            // something else sets it.
            int seconds = (int) (((new Date()).getTime() - startTime.getTime()) / 1000);
            //180s corresponds to 3min
            double progress = ((double) seconds / 180d) * 100;
            if (progress > 95) {
                progress = 95;
            }
            mProgressBar.setProgress((int) progress);
            // The Runnable posts itself again after one second, so the update continues until
            // stopProgress removes it.
            postDelayedSafe(progressUpdater, 1000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_camera_step4, container, false);
        ButterKnife.bind(this, view);
        setUpCloseToolbar();

        mProgressBar.setProgress(0);

        // This sets startTime before the Runnable can read it. A later onStart posts the loop
        // again without resetting the clock.
        startProgress();

        // The flag is set before the dialog is built, so creating the view again never shows a
        // second dialog.
        if (!dialogShown) {
            dialogShown = true;
            // Only the positive button leads somewhere: it runs showTutorials. The negative and
            // neutral buttons only dismiss through DialogHelper.
            DialogHelper.displayCustomDialog(getActivity(),
                    getString(R.string.InstallMSC_modal002_text1),
                    R.string.InstallMSC_modal002_title1, R.string.MC_004_Modal_modifBtn, R.string.InstallMSC_006_buttonLater, R.color.grey,
                    true, new MaterialDialog.ButtonCallback() {

                        @Override
                        public void onPositive(MaterialDialog dialog) {

                            showTutorials();

                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            DialogHelper.dismissProgressDialog();
                        }

                        @Override
                        public void onNeutral(MaterialDialog dialog) {
                            DialogHelper.dismissProgressDialog();
                        }
                    });
        }

        // prepare is called before startInstall. Because this runs on every onCreateView, each
        // recreated instance starts a new install attempt.
        InstallCameraActivity.cameraInstallManager.prepare();
        InstallCameraActivity.cameraInstallManager.startInstall();

        return view;
    }

    @OnClick(R.id.btn_tuto)
    public void showTutorials() {
        // The fragment unregisters from the default EventBus before it launches the tutorial
        // activity.
        EventBus.getDefault().unregister(this);

        // A site with a "box" device opens the video player on the video-only path. Any other site
        // opens the tutorial activity on the combined path, with FLAG_ACTIVITY_MULTIPLE_TASK added
        // to the existing flags.
        if (CurrentSession.getCurrentSite().hasDevice("box")) {
            HelpFragment.currentPath = HelpFragment.TutorialPath.VideoPlayerOnlyPath;
            Intent intent = new Intent(getActivity(), TutorialVideoPlayerActivity.class);
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            getActivity().startActivity(intent);
        } else {
            HelpFragment.currentPath = HelpFragment.TutorialPath.MSCandVideoPlayerPath;
            Intent intent = new Intent(getActivity(), TutorialMSCActivity.class);
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            getActivity().startActivity(intent);
        }
    }

    void startProgress() {
        startTime = new Date();
        postSafe(progressUpdater);
    }

    void stopProgress() {
        removeCallbacksSafe(progressUpdater);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any pending post is removed before the Runnable is posted again, so a second onStart
        // cannot leave two loops running.
        stopProgress();
        postSafe(progressUpdater);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopProgress();
    }


    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
