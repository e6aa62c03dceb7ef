/*
 * Shows a download progress bar during camera installation and a button that opens tutorials. The
 * bar starts at 0 and is advanced by callers through updateProgress. The tutorial button chooses
 * the activity from the current site. A site with a "box" device gets TutorialVideoPlayerActivity
 * with the video-only path; any other site gets TutorialMSCActivity with the MSC and video path.
 * User back requests are refused.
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

public class Step45DownloadFragment extends AbstractInstallationFragment {

    /**
     * Static, so the value is shared by every instance and outlives any single fragment.
     */
    public static String mCameraSrcId;
    public static String mDeviceId;
    @BindView(R.id.btn_tuto)
    Button mBtnTuto;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.text)
    TextView mText;

    @Override
    public View onCreateView(
        final LayoutInflater inflater,
        @Nullable final ViewGroup container,
        @Nullable final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_install_camera_step45_download, container, false);
        ButterKnife.bind(this, view);
        setUpCloseToolbar();
        mProgressBar.setProgress(0);
        return view;
    }

    @OnClick(R.id.btn_tuto)
    public void showTutorials() {
        if (CurrentSession.getCurrentSite().hasDevice("box")) {
            // HelpFragment.currentPath is static and is set before startActivity, so the path is
            // already in place when the tutorial activity is launched.
            HelpFragment.currentPath = HelpFragment.TutorialPath.VideoPlayerOnlyPath;
            Intent intent = new Intent(getActivity(), TutorialVideoPlayerActivity.class);
            // ORs the flag into the intent's existing flags rather than replacing them.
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
     * Valid only while the view is bound, because mProgressBar is null before onCreateView.
     * ProgressBar clamps values outside 0 to its maximum.
     */
    public void updateProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
