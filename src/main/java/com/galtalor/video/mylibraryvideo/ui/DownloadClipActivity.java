/*
 * Shows a form for saving a recorded camera clip: the clip's start time (milliseconds) and camera
 * and device ids come from the launching intent, and the activity closes at once if any is missing
 * or the camera is unknown. A seek bar picks a length in whole minutes, and the download button
 * passes the camera info, start and end times and a file name to DownloadClipHelper. Its callback
 * drives the status text, detail text and progress bar, then registers the finished file with the
 * media scanner and offers it to a share chooser. Lifecycle calls are forwarded to the host facade
 * and, when the host supports it, to an intrusion manager.
 */
package com.galtalor.video.mylibraryvideo.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galtalor.video.mylibraryvideo.R;
import com.galtalor.video.mylibraryvideo.core.CameraListManager;
import com.galtalor.video.mylibraryvideo.core.utils.DownloadClipHelper;
import com.galtalor.video.mylibraryvideo.facade.CameraPlayerFacade;
import com.galtalor.video.mylibraryvideo.facade.CurrentCameraSession;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DownloadClipActivity extends AppCompatActivity {

    /**
     * Intent extra key for the clip start, read as a long and passed to new Date, so it is epoch
     * milliseconds; the camera and device ids arrive under the literal keys "camera_id" and
     * "device_id".
     */
    public static final String EXTRA_TIME_START = "start";


    /**
     * Built once in onCreate and used for both the start label and the download file name, so both
     * show the same user-locale, user-timezone text.
     */
    private SimpleDateFormat dateFormat;

    private TextView startValueView;
    private TextView durationValueView;
    private SeekBar durationBar;
    private TextView statusView;
    private TextView statusDetailView;
    private Button downloadButton;
    private ProgressBar progressBar;
    private long startTime;
    private String cameraId, deviceId;
    private CameraAlarmIntrusionManager intrusionManager;
    /**
     * The "0.##" pattern prints at most two decimals and drops trailing zeros.
     */
    private DecimalFormat megabyteFormat = new DecimalFormat("0.##");

    /*****************************************
     * Activity Lifecycle
     *****************************************/
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = getIntent().getLongExtra(EXTRA_TIME_START, 0);
        cameraId = getIntent().getStringExtra("camera_id");
        deviceId = getIntent().getStringExtra("device_id");
        // A missing start extra defaults to 0, so a zero start time is treated the same as an
        // absent one and the activity closes.
        if (getCameraData() == null || deviceId == null || startTime == 0) {
            finish();
        } else if (!CameraPlayerFacade.getHost().hasActiveUser()) {
            CameraPlayerFacade.getHost().handleUnexpectedFailure(this);
        } else {
            setContentView(R.layout.activity_camera_download_clip);
            if (CameraPlayerFacade.getHost().supportIntrusionManagement()) {
                // Created only when the host supports intrusion management; every later lifecycle
                // call checks the same flag before touching it.
                intrusionManager = new CameraAlarmIntrusionManager(this, CameraPlayerFacade.getHost().getIntrusionManagerHelper());
            }

            durationValueView = (TextView) findViewById(R.id.txt_duration_value);
            durationBar = (SeekBar) findViewById(R.id.duration_bar);
            startValueView = (TextView) findViewById(R.id.txt_start_value);
            statusView = (TextView) findViewById(R.id.txt_status);
            statusDetailView = (TextView) findViewById(R.id.txt_status2);
            progressBar = (ProgressBar) findViewById(R.id.progress);
            downloadButton = (Button) findViewById(R.id.btn_download);
            if (downloadButton != null) {
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        download();
                    }
                });
            }

            if (findViewById(R.id.toolbar) != null) {
                ImageView actionCloseView = (ImageView) findViewById(R.id.toolbar_close);
                if (actionCloseView != null) {
                    actionCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(final View v) {
                            close();
                        }
                    });
                }

                TextView title = (TextView) findViewById(R.id.toolbar_title);
                if (title != null) {
                    title.setText(CurrentCameraSession.getInstance().getCameraName(cameraId));
                }
            }

            // The 12- or 24-hour choice follows the device setting, while the locale and time zone
            // come from the host's user settings.
            if (DateFormat.is24HourFormat(this)) {
                dateFormat = new SimpleDateFormat("dd MMM yyyy HH.mm.ss", CameraPlayerFacade.getHost().getUserLocale());
            } else {
                dateFormat = new SimpleDateFormat("dd MMM yyyy hh.mm.ss a", CameraPlayerFacade.getHost().getUserLocale());
            }
            dateFormat.setTimeZone(CameraPlayerFacade.getHost().getUserTimezone());
            startValueView.setText(dateFormat.format(new Date(startTime)));
            // SRC_IN keeps the drawable's shape and alpha but replaces its colour with the orange
            // resource.
            durationBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.video_player_orange), PorterDuff.Mode.SRC_IN);
            // The seek bar is zero-based while the label counts minutes from one, so progress p
            // means p + 1 minutes; progress 1 starts the clip at two minutes, matching the "02:00"
            // text set just below.
            durationBar.setProgress(1); // 2 minutes
            durationValueView.setText(String.format(Locale.getDefault(), "%02d:00", 2));
            durationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Example: dragging to progress 4 shows "05:00", and getDurationMillis then
                    // returns 300000.
                    durationValueView.setText(String.format(Locale.getDefault(), "%02d:00", progress + 1));
                }

                @Override public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    public void close() {
        finish();
    }

    @Override protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to every view
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override protected void onResume() {
        super.onResume();
        CameraPlayerFacade.getHost().notifyActivityResumed(this);
        if (CameraPlayerFacade.getHost().supportIntrusionManagement()) {
            intrusionManager.refresh();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        CameraPlayerFacade.getHost().notifyActivityPaused(this);
    }

    @Override public void onBackPressed() {
        boolean handled = false;
        if (CameraPlayerFacade.getHost().supportIntrusionManagement()) {
            // The intrusion manager gets the first chance to consume the back press; the default
            // behaviour runs only if it declines.
            handled = intrusionManager.onBackPressed();
        }
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override protected void onStart() {
        super.onStart();
        CameraPlayerFacade.getHost().requireWebSocketStart(this);
        if (CameraPlayerFacade.getHost().supportIntrusionManagement()) {
            intrusionManager.onActivityStart();
        }
    }

    @Override protected void onStop() {
        // Teardown mirrors onStart in reverse: the intrusion manager stops before the web socket
        // is released, and both happen before super.onStop.
        if (CameraPlayerFacade.getHost().supportIntrusionManagement()) {
            intrusionManager.onActivityStop();
        }
        CameraPlayerFacade.getHost().requireWebSocketStop(this);
        super.onStop();
    }

    /**
     * Download clip for a specified duration
     *
     */
    public void download() {
        // The duration is always a whole number of minutes taken from the seek bar, so the lowest
        // setting gives 60000 ms.
        if (getDurationMillis() < 1000) {
            Toast.makeText(this, R.string.CamDLBadDuration, Toast.LENGTH_SHORT).show();
        } else {
            CameraPlayerFacade.getHost().displayLoading(this);
            // The time fields in the formatter are separated by dots, so the file name contains no
            // colon characters.
            final String filename = "Acme video " + dateFormat.format(new Date(startTime)) + ".mp4";
            // The end time is the start plus the chosen duration, and the camera data is fetched
            // again here instead of being cached from onCreate.
            DownloadClipHelper.download(getCameraData().cameraInfo, startTime, getEndTime(), filename, new DownloadClipHelper.Callback() {
                @Override public void onStart() {
                    // Swaps the download button for the status views, so a second download cannot
                    // be started from this screen once the first begins.
                    CameraPlayerFacade.getHost().dismissLoading();
                    downloadButton.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    statusDetailView.setVisibility(View.VISIBLE);
                    statusView.setText(R.string.CamDLPrepareFile);
                }

                @Override
                public void onDownloadProgress(final long downloadedSize, final long totalDownloadSize) {
                    statusView.setText(R.string.CamDLprogressDL);
                    Locale userLocale = CameraPlayerFacade.getHost().getUserLocale();
                    String status = String.format(userLocale, "%s / %s Mo", formatMegabytes(downloadedSize), formatMegabytes(totalDownloadSize));
                    statusDetailView.setText(status);
                    // The cast to float comes before the division; otherwise integer division
                    // would give 0 until the file is complete. Example: 524288 of 2097152 bytes
                    // gives 0.25 × 100 = 25.
                    progressBar.setProgress((int) ((float) downloadedSize / totalDownloadSize * 100f));
                }

                @Override
                public void onFailure() {
                    progressBar.setProgress(0);
                    statusView.setText(R.string.CamDLError);
                    Toast.makeText(DownloadClipActivity.this, R.string.CamDLError, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String filePath) {
                    progressBar.setProgress(100);
                    statusView.setText(R.string.CamDLVideLib);
                    // Scanning adds the saved file to the media store; the content Uri the scanner
                    // reports is what gets shared.
                    MediaScannerConnection.scanFile(DownloadClipActivity.this, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            shareVideo(uri);
                        }
                    });
                }

                @Override
                public void onFinish() {
                    // Dismisses the loading indicator again, so it is also cleared on paths where
                    // onStart did not hide it.
                    CameraPlayerFacade.getHost().dismissLoading();
                    statusDetailView.setVisibility(View.GONE);
                }
            });
        }
    }

    private void shareVideo(Uri contentUri) {
        // The scanner can report a null Uri when it fails, and in that case nothing is shared.
        if (contentUri != null) {
            try {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.setType("video/mp4");
                // Starting an ACTION_SEND intent throws ActivityNotFoundException when no
                // installed app handles video/mp4, and that exception is caught below.
                startActivity(shareIntent);
            } catch (ActivityNotFoundException exception) {
                Log.e("Buzz/DownloadClipA", "no other app can share this content");
            }
        }
    }

    private long getDurationMillis() {
        long minutes = 0;
        // Example: progress 2 gives (2 + 1) × 60 = 180 seconds, which is multiplied by 1000 on the
        // next line to give 180000 ms.
        minutes += (durationBar.getProgress() + 1) * 60;
        return minutes *= 1000;
    }

    private long getEndTime() {
        return startTime + getDurationMillis();
    }

    private String formatMegabytes(long sizeInBytes) {
        // Divides by 1048576 to convert bytes to megabytes. Example: 1572864 bytes gives "1.5" and
        // 1048576 bytes gives "1".
        return megabyteFormat.format(sizeInBytes / (1024f * 1024f));
    }

    private CameraListManager.CameraData getCameraData() {
        // The camera is looked up in the current session on every call; a null result means the id
        // is unknown, and onCreate then finishes.
        return CurrentCameraSession.getInstance().getArcsoft().getCameraListManager().getCameraData(cameraId);
    }
}
