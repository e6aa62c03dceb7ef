/*
 * Drives an alarm banner inside a host activity, polling the helper once a second while the
 * activity is started: it shows the banner while the helper says an alarm is active, and otherwise
 * removes any options panel and hides the banner. The activity is held only through a weak
 * reference. onActivityStart must run before the views are used, since it looks them up and builds
 * the blink animation; onActivityStop removes the pending poll and nulls the handler so the poll
 * stops rescheduling. Whatever fragment occupies android.R.id.content counts as the expanded
 * options panel, and both back handling and banner clicks test for it.
 */
package com.galtalor.video.mylibraryvideo.ui;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtalor.video.mylibraryvideo.R;
import com.galtalor.video.mylibraryvideo.facade.CameraPlayerFacade;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.lang.ref.WeakReference;

public class CameraAlarmIntrusionManager {

    private WeakReference<FragmentActivity> activityRef;

    private Toolbar alertToolbar;

    private ProgressWheel progressWheel;

    private ImageView chevronImage;

    private TextView timeText;

    private TextView alertText;

    private Handler handler;

    private Animation blinkAnimation;

    private CameraPlayerFacade.CameraIntrusionManagerHelper helper;

    /**
     * Reschedules itself after each refresh while a handler exists; onActivityStop removes the
     * pending post and nulls the handler, ending the loop.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
            if (handler != null) {
                handler.postDelayed(refreshRunnable, 1000);
            }
        }
    };

    public CameraAlarmIntrusionManager(FragmentActivity activity, CameraPlayerFacade.CameraIntrusionManagerHelper helper) {
        activityRef = new WeakReference<>(activity);
        this.helper = helper;
        // Lets the helper trigger a refresh outside the polling cycle.
        this.helper.setUpdateRunnable(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    public void onActivityStart() {
        helper.registerBus(activityRef.get());
        // Views are looked up only when the layout has the alarm toolbar; otherwise they stay null
        // and showAlarm and hideAlarm do nothing.
        if (activityRef.get().findViewById(R.id.toolbar_alarm_intrusion) != null) {
            alertToolbar = (Toolbar) activityRef.get().findViewById(R.id.toolbar_alarm_intrusion);
            progressWheel = (ProgressWheel) activityRef.get().findViewById(R.id.alert_progress);
            chevronImage = (ImageView) activityRef.get().findViewById(R.id.alert_chevron);
            alertText = (TextView) activityRef.get().findViewById(R.id.alert_text);
            timeText = (TextView) activityRef.get().findViewById(R.id.alert_time);
        }
        handler = new Handler();
        handler.postDelayed(refreshRunnable, 1000);
        // The alpha fades from 1 to 0.4 over 500 ms, then reverses, repeating forever, so one full
        // blink takes 1000 ms.
        blinkAnimation = new AlphaAnimation(1.0f, 0.4f);
        blinkAnimation.setInterpolator(new DecelerateInterpolator());
        blinkAnimation.setDuration(500);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
    }

    public void onActivityStop() {
        helper.unregisterBus(activityRef.get());
        handler.removeCallbacks(refreshRunnable);
        handler = null;
    }

    public void refresh() {
        if (helper.shouldDisplayAlarm()) {
            showAlarm();
        } else {
            collapseOptions();
            hideAlarm();
        }
    }

    public boolean onBackPressed() {
        // Returns true only when an options fragment was removed, which tells the activity to skip
        // its default back handling.
        boolean b = false;
        if (isOptionShowing()) {
            collapseOptions();
            b = true;
        } else {
            b = false;
        }
        return b;
    }

    private void showAlarm() {
        // The visibility check makes the per-second refresh cheap: the listener, wheel, text and
        // blink are set up only on the change to visible.
        if (alertToolbar != null && alertToolbar.getVisibility() != View.VISIBLE) {
            alertToolbar.setVisibility(View.VISIBLE);
            alertToolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOptionShowing()) {
                        collapseOptions();
                    } else {
                        expandOptions();
                    }
                }
            });
            setupProgressWheel();
            alertText.setText(helper.getAlertText(activityRef.get()));
            alertText.startAnimation(blinkAnimation);
        }
    }

    private void hideAlarm() {
        // The helper is notified only on an actual change to GONE, not on every poll.
        if (alertToolbar != null && alertToolbar.getVisibility() != View.GONE) {
            alertToolbar.setVisibility(View.GONE);
            helper.notifyUpdateEvent();
        }
    }

    private void expandOptions() {
        if (activityRef.get() != null) {
            if (chevronImage != null) {
                chevronImage.setRotation(180f);
            }
            // commitAllowingStateLoss lets the transaction commit even after the activity's state
            // has been saved, without throwing.
            activityRef.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, helper.getOptionFragment()).commitAllowingStateLoss();
            blinkAnimation.cancel();
            // The blink is cancelled and replaced with a short 0.95 to 1 fade while the panel is
            // open.
            AlphaAnimation aa = new AlphaAnimation(0.95f, 1f);
            aa.setDuration(100);
            alertText.startAnimation(aa);
        }
    }

    private void collapseOptions() {
        if (activityRef.get() != null) {
            if (chevronImage != null) {
                chevronImage.setRotation(0f);
            }
            collapse(activityRef.get().getSupportFragmentManager());
            if (alertText != null) {
                alertText.startAnimation(blinkAnimation);
            }
        }
    }

    public static void collapse(FragmentManager m) {
        // Removes whatever fragment sits in the content slot; a null manager or an empty slot
        // makes it a no-op.
        if (m != null && m.findFragmentById(android.R.id.content) != null) {
            m.beginTransaction().remove(m.findFragmentById(android.R.id.content)).commitAllowingStateLoss();
        }
    }

    private boolean isOptionShowing() {
        if (activityRef.get() != null) {
            return activityRef.get().getSupportFragmentManager().findFragmentById(android.R.id.content) != null;
        }
        return false;
    }

    private void setupProgressWheel() {
        if (progressWheel != null) {
            progressWheel.setProgress(1f);
            progressWheel.setCallback(new ProgressWheel.ProgressCallback() {
                @Override
                public void onProgressUpdate(float v) {
                    if (progressWheel != null) {
                        onProgressChanged(v);
                    }
                }
            });
        }
    }

    private void onProgressChanged(float progress) {
        // Each time progress reaches an end (0 or 1), the opposite end is set as the new target
        // and the time text is refreshed, so the wheel keeps cycling.
        if (progress == 0f) {
            progressWheel.setProgress(1f);
            updateTimeText();
        } else if (progress == 1f) {
            progressWheel.setProgress(0f);
            updateTimeText();
        }
    }

    private void updateTimeText() {
        timeText.setText(helper.getTimeText());
    }
}
