/*
 * Shows an install screen whose progress bar fills over ten minutes, plus a button that opens a
 * tutorial. A self-rescheduling Runnable reads startTime about once a second and sets the bar from
 * the elapsed time. startProgress starts the loop, onStop removes it, and onStart posts it again.
 * startTime must be set before the Runnable first runs, and onCreateView guarantees this by
 * calling startProgress.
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

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.dashboard.help.HelpFragment;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.tutorials.TutorialMSCActivity;
import com.galtalor.android.buzz.activity.tutorials.TutorialVideoPlayerActivity;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.Date;

public class Step45InstallFragment extends AbstractInstallationFragment {


    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.btn_tuto)
    Button mBtnTuto;
    /**
     * This is the base for every progress computation. Only startProgress assigns it, so a restart
     * from onStart keeps counting from the first display.
     */
    private Date startTime;

    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Elapsed whole seconds are scaled against 600 s. For example, 300 s gives 50, 570 s
            // gives 95, and 700 s would give about 116 but is held at 95. Time alone therefore
            // never shows the bar as full.
            int seconds = (int) (((new Date()).getTime() - startTime.getTime()) / 1000);
            //600s corresponds to 10min
            double progress = ((double) seconds / 600d) * 100;
            if (progress > 95) {
                progress = 95;
            }
            mProgressBar.setProgress((int) progress);
            // The Runnable posts itself again one second later, so the loop keeps running until
            // removeCallbacksSafe removes it.
            postDelayedSafe(progressUpdater, 1000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_camera_step45_install, container, false);
        ButterKnife.bind(this, view);
        setUpCloseToolbar();

        // onCreateView starts the loop and sets startTime. After onStop removes it, onStart
        // posts it again without resetting startTime.
        startProgress();

        mProgressBar.setProgress(0);

        return view;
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

        // Restarts the loop stopped in onStop, keeping the original startTime. Any pending post
        // is removed first so only one loop runs.
        stopProgress();
        postSafe(progressUpdater);
    }

    @Override
    public void onStop() {
        super.onStop();

        stopProgress();
    }

    @OnClick(R.id.btn_tuto)
    public void showTutorials() {
        // The tutorial depends on the current site. A site with a "box" device gets the video-only
        // help path and the video player. Any other site gets the combined path and the tutorial
        // activity. The static HelpFragment.currentPath is set before the start, so it is already
        // in place when the launched activity runs.
        if (CurrentSession.getCurrentSite().hasDevice("box")) {
            HelpFragment.currentPath = HelpFragment.TutorialPath.VideoPlayerOnlyPath;
            Intent intent = new Intent(getActivity(), TutorialVideoPlayerActivity.class);
            // FLAG_ACTIVITY_MULTIPLE_TASK is OR-ed into the flags the intent already has, so
            // existing flags are kept.
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            getActivity().startActivity(intent);
        } else {
            HelpFragment.currentPath = HelpFragment.TutorialPath.MSCandVideoPlayerPath;
            Intent intent = new Intent(getActivity(), TutorialMSCActivity.class);
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Returning false keeps the user on this step when they ask to go back.
     */
    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
