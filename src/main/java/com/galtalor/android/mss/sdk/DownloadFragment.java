/*
 * Bottom sheet that exports a stretch of the selected camera's video from a given start time and
 * downloads the resulting file. The static toggle shows the sheet or removes it by tag, passing
 * the start time as an argument. onCreateView reads that time, labels it, and wires a seek bar
 * that picks the length and a button that runs the export. The camera and its manager are read
 * from the host activity on each use, so both are null while the fragment is detached.
 */
package com.galtalor.android.mss.sdk;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment UI to export a part of a camera video.
 */

public class DownloadFragment extends BottomSheetDialogFragment {

    /**
     * Built on first use by getTimeFormat and kept for the life of this instance.
     */
    @Nullable
    private SimpleDateFormat timeFormat;
    private Button downloadButton;
    private ProgressBar progressBar;
    private SeekBar durationBar;
    private TextView durationText;
    /**
     * Epoch milliseconds where the export starts; zero means unset and is replaced by the current
     * time in onCreateView.
     */
    private long startTime = 0;
    private boolean dismissOnResume = false;

    /**
     * Only the tag is checked, so any fragment added under this tag counts as showing.
     */
    static boolean isShowing(@NonNull FragmentManager manager){
        return (manager.findFragmentByTag("DownloadFragment") != null);
    }

    @RequiresPermission("android.permission.WRITE_EXTERNAL_STORAGE")
    static void toggle(@NonNull FragmentManager fragmentManager, long selectedTime){
        Bundle bundle = new Bundle();
        bundle.putLong("time", selectedTime);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("DownloadFragment");
        // Calling toggle while the sheet is present removes it instead of adding a second copy.
        if (fragment != null) {
            transaction.remove(fragment).commit();
        } else {
            DownloadFragment downloadFragment = new DownloadFragment();
            downloadFragment.setArguments(bundle);
            // Adding to the back stack lets the back button pop the sheet's transaction.
            transaction.addToBackStack(null);
            downloadFragment.show(transaction, "DownloadFragment");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (getArguments() != null){
            startTime = getArguments().getLong("time", 0L);
        }

        // A missing argument and an explicit 0 are treated alike, and both start at the current
        // time.
        if (startTime == 0L){
            startTime = System.currentTimeMillis();
        }

        View rootView = inflater.inflate(R.layout.galtalor_sdk_fragment_download, container, false);
        TextView startText = (TextView) rootView.findViewById(R.id.txt_start_value);
        downloadButton = (Button) rootView.findViewById(R.id.btn_download);
        durationBar = (SeekBar) rootView.findViewById(R.id.duration_bar);
        durationText = (TextView) rootView.findViewById(R.id.txt_duration_value);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);

        tintProgressBar();

        //noinspection deprecation
        durationBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.orange), PorterDuff.Mode.SRC_IN);
        // getThumb exists only from API 16, so older versions leave the thumb untinted.
        if (Build.VERSION.SDK_INT >= 16) {
            durationBar.getThumb().setColorFilter(ContextCompat.getColor(getContext(), R.color.orange), PorterDuff.Mode.SRC_IN);
        }

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both are read from the host on each click; when either is missing, the click
                // does nothing and the button stays visible.
                if (getSelectedCamera() != null && getManagerFragment() != null) {
                    startDownload(getSelectedCamera(), getManagerFragment());
                }
            }
        });

        durationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows one more than the bar position as minutes: progress 4 shows
                // 05:00.
                durationText.setText(String.format(Locale.getDefault(), "%02d:00", progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        durationBar.setProgress(0);

        if (getManagerFragment() != null && getSelectedCamera() != null) {
            // Shown in the camera's time zone and the manager's locale; without a host, the start
            // label keeps its layout text.
            startText.setText(getTimeFormat(getManagerFragment(), getSelectedCamera()).format(new Date(startTime)));
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dismissOnResume) {
            dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hides the sheet's content in landscape and shows it again in portrait.
        int visibility = ((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) ? View.GONE : View.VISIBLE);
        if (getView() != null) {
            getView().setVisibility(visibility);
        }
    }

    private void tintProgressBar() {
        // Below API 21 the tint is applied through DrawableCompat; from API 21 on, a colour filter
        // on the drawable gives the same orange.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable wrappedDrawable = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(getContext(), R.color.orange));
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrappedDrawable));
        } else {
            // noinspection deprecation
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.orange), PorterDuff.Mode.SRC_IN);
        }
    }

    private SimpleDateFormat getTimeFormat(@NonNull CameraManagerFragment manager, @NonNull GaltalorVideoDevice camera) {
        if (timeFormat == null) {
            // The pattern follows the device's 12 or 24 hour setting. Because the format is
            // cached, the time zone comes from the first camera passed in.
            if (DateFormat.is24HourFormat(getContext())) {
                timeFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", manager.getLocale());
            } else {
                timeFormat = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a", manager.getLocale());
            }
            timeFormat.setTimeZone(camera.getTimeZone());
        }

        return timeFormat;
    }

    private int getDurationMinutes() {
        // Returns (progress + 1) * 60 capped at 600: progress 0 gives 60, progress 9 gives 600,
        // and progress 14 would give 900 but is capped at 600.
        return Math.min(60 * 10, (durationBar.getProgress() + 1) * 60);
    }

    private String buildFileName(@NonNull GaltalorVideoDevice camera, @NonNull CameraManagerFragment manager){
        SimpleDateFormat dateFormat = Utils.createTimestampFormat(getContext(), manager, camera);
        String nameFull = camera.getLabel() + " " + dateFormat.format(new Date(startTime)) + " " + (durationBar.getProgress() + 1) + "min.mp4";
        String nameShort = camera.getLabel() + ".mp4";
        // Joins the label, the start timestamp and (progress + 1)min, so progress 2 ends the name
        // in " 3min.mp4". A name over 127 characters falls back to the label plus .mp4.
        return (nameFull.length() <= 127) ? nameFull : nameShort;
    }
    
    private void startDownload(@NonNull final GaltalorVideoDevice camera, @NonNull final CameraManagerFragment manager) {
        // Hiding the button keeps a second export from starting while this one runs, and nothing
        // in this code shows it again.
        downloadButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // The start is passed in epoch seconds: 1,500,000,000,000 ms becomes 1,500,000,000.
        camera.exportVideo(startTime / 1000L, getDurationMinutes(), new GaltalorVideoDevice.VideoDownloadCallback() {
            @Override
            public void onVideoExportResult(GaltalorError error, String url) {
                // A download needs no error, a URL and an attached context; the saved file is
                // named by buildFileName.
                if (error == null && url != null && getContext() != null) {
                    Utils.downloadFile(Uri.parse(url), getContext(), camera.getDeviceLabel(), buildFileName(camera, manager));
                }
                else if (getActivity() != null){
                    View root = getActivity().findViewById(android.R.id.content);
                    // A null error with a null URL still shows the generic server error text.
                    String msg = (error != null) ? error.errorMessage : getString(R.string.api_error_server);
                    if (root != null){
                        Snackbar.make(root, msg, Snackbar.LENGTH_SHORT).show();
                    }
                }
                // The sheet closes after every result, whether it succeeded or failed; a result that
                // comes while the screen is left closes it when the screen resumes.
                if (isResumed()) {
                    dismiss();
                } else {
                    dismissOnResume = true;
                }
            }
        });
    }

    @Nullable
    private GaltalorCameraPlayerHost getPlayerHost(){
        // The host activity must implement GaltalorCameraPlayerHost, or this cast throws. It returns
        // null while the fragment is detached.
        return (GaltalorCameraPlayerHost) getActivity();
    }

    @Nullable
    private CameraManagerFragment getManagerFragment() {
        // Each call re-reads the host, so a detached fragment gets null instead of an old manager.
        return (getPlayerHost() != null) ? getPlayerHost().getManager() : null;
    }

    @Nullable
    private GaltalorVideoDevice getSelectedCamera() {
        return (getPlayerHost() != null) ? getPlayerHost().getCamera() : null;
    }
}
