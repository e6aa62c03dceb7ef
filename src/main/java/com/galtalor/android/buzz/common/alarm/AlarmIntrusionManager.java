/*
 * Drives an alarm banner in the host activity's toolbar while the session user has valid alarms.
 * Between onActivityStart and onActivityStop it polls refresh every second and also refreshes on
 * each SiteAlarmUpdate event. A banner tap toggles an OptionsFragment over the content frame, and
 * the back key closes that fragment first. While shown, the banner blinks and a progress wheel
 * drives a minutes:seconds countdown. The first time a site with a valid alarm lacks emergency
 * data, it fetches partner services once and stores the result in CurrentSession.
 */
package com.galtalor.android.buzz.common.alarm;

import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.Alarm;
import com.galtalor.android.buzz.core.dao.PartnerService;
import com.galtalor.android.buzz.core.dao.Site;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AlarmIntrusionManager {

    @BindView(R.id.toolbar_alarm_intrusion)
    Toolbar     mToolbar;
    @BindView(R.id.alert_progress)
    ProgressWheel mProgress;
    @BindView(R.id.alert_chevron)
    ImageView   mChevron;
    @BindView(R.id.alert_time)
    TextView    mTime;
    @BindView(R.id.alert_text)
    TextView    mAlertText;


    private Unbinder unbinder;
    /**
     * Weak so the manager does not keep a finished activity alive. Methods that open or close
     * options check for null.
     */
    private WeakReference<GaltalorActivity> activityRef;
    /**
     * Valid alarms captured by the latest refresh. updateCountdown reads its first entry.
     */
    private List<Alarm> alarms;

    /**
     * Created in onActivityStart and cleared in onActivityStop. refreshRunnable checks it to stop
     * rescheduling itself.
     */
    private Handler handler;

    /**
     * Fades the alert text between full and 40% opacity, reversing every 500 ms forever until
     * cancelled.
     */
    private Animation blinkAnimation;

    public AlarmIntrusionManager(GaltalorActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void onActivityStart() {
        EventBus.getDefault().register(this);

        // Check if we are using this layout and "initialize" accordingly
        if (activityRef.get().findViewById(R.id.toolbar_alarm_intrusion) != null) {
            // Binding happens only when the layout contains the alarm toolbar. Otherwise every
            // bound field stays null, and the toolbar null checks keep the banner logic inert.
            unbinder = ButterKnife.bind(this, activityRef.get());
        }

        handler = new Handler();
        // Starts the one-second polling loop, which refreshRunnable keeps alive for as long as
        // handler is non-null.
        handler.postDelayed(refreshRunnable, 1000);


        blinkAnimation = new AlphaAnimation(1.0f, 0.4f);
        blinkAnimation.setInterpolator(new DecelerateInterpolator());

        blinkAnimation.setDuration(500);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
    }

    public void onActivityStop() {

        EventBus.getDefault().unregister(this);

        // Check if we are using this layout and "finish" accordingly
        if (unbinder != null) {
            unbinder.unbind();
        }

        // Removing the pending callback and nulling handler stops the loop. A run already in
        // progress will not reschedule because of the null check.
        handler.removeCallbacks(refreshRunnable);
        handler = null;
    }

    /**
     * Returns true when it consumed the back press by closing the options fragment. The caller
     * should then skip its default back handling.
     */
    public boolean onBackPressedDelegate() {
        if (isOptionsShown()) {
            hideOptions();
            return true;
        } else {
            return false;
        }
    }


    /**
     * Does nothing without a session user. With alarms, it shows or updates the banner. With none
     * and a visible banner, it closes options and hides the banner.
     */
    public void refresh() {
        if (CurrentSession.getSessionUser() != null) {
            alarms = CurrentSession.getSessionUser().getValidAlarms();

            if (alarms.size() > 0) {
                showFirstValidAlarm();
            } else if (alarms.size() == 0 && isAlertBarVisible()) {
                hideOptions();
                hideAlertBar();
            }
        }
    }

    /**
     * Re-posts itself after each refresh, giving a refresh about once per second until stopped.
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


    /**
     * Guards against launching a second services request on the next one-second tick while the
     * first is still running.
     */
    private boolean servicesRequestPending = false;

    /**
     * Site whose services request is in flight; its response is recorded under this site.
     */
    private String servicesSiteId;

    private void showFirstValidAlarm() {

        Site currentSite = CurrentSession.getSessionUser().getFirstSiteWithValidAlarm();
        if (currentSite != null) {

            // Fetch and register emergency data if not known yet for this site
            if (!servicesRequestPending &&
                    !TextUtils.isEmpty(currentSite.site_id) &&
                    !CurrentSession.hasEmergencyData(currentSite.site_id)) {
                // Records the site id now so the response is stored under the site it was
                // requested for, even if the alarmed site changes before it returns.
                servicesRequestPending = true;
                servicesSiteId = currentSite.site_id;
                ApplicationBuzz.getApiClient().getServices(currentSite.site_id, new ApiCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleServices((PartnerService) response);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JSONObject errorObj) {

                    }

                    @Override
                    public void onFinish() {
                        // Cleared on any outcome. After a failure nothing is recorded, so a later
                        // tick retries the request.
                        servicesRequestPending = false;
                    }
                });
            }

            // Runs only when the banner goes from hidden to visible. The listener, progress
            // callback, text and blinking are therefore set up once per appearance, not on every
            // poll.
            if (mToolbar != null && mToolbar.getVisibility() != View.VISIBLE) {
                mToolbar.setVisibility(View.VISIBLE);
                mToolbar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOptionsShown()) {
                            hideOptions();
                        } else {
                            showOptions();
                        }
                    }
                });
                setupProgressCallback();

                // The alarm type chooses the message: "panic", "autoProtection" and "smoke" have
                // their own strings, and the last two are upper-cased. Any other type falls back
                // to the intrusion text.
                if (TextUtils.equals(currentSite.alarm.alarm_type, "panic")) {
                    mAlertText.setText(activityRef.get().getString(R.string.alarmPanicOnSite,currentSite.label));
                } else if (TextUtils.equals(currentSite.alarm.alarm_type, "autoProtection")) {
                    mAlertText.setText(activityRef.get().getString(R.string.alarmProtectOnSite, currentSite.label).toUpperCase());
                } else if (TextUtils.equals(currentSite.alarm.alarm_type, "smoke")) {
                    mAlertText.setText(activityRef.get().getString(R.string.AlarmSmokeOnSite, currentSite.label).toUpperCase());
                } else {
                    mAlertText.setText(activityRef.get().getString(R.string.alarmIntrusionOnSite, currentSite.label));
                }

                mAlertText.startAnimation(blinkAnimation);
            }
        }
    }


    private void handleServices(PartnerService service) {
        // Any missing level of the response, or an empty client number or emergency phone, is
        // treated as no emergency data for the site.
        if (service == null
                || service.axa == null
                || service.axa.data == null
                || TextUtils.isEmpty(service.axa.data.client_number)
                || TextUtils.isEmpty(service.axa.data.emergency_phone)) {
            CurrentSession.registerEmptyEmergencyData(servicesSiteId);
        } else {
            CurrentSession.registerFullEmergencyData(servicesSiteId, service.axa.data.emergency_phone, service.axa.data.client_number);
        }
    }


    private void hideAlertBar() {
        if (mToolbar != null && mToolbar.getVisibility() != View.GONE) {
            mToolbar.setVisibility(View.GONE);

            // This post triggers this manager's own refresh through onEventMainThread. Because the
            // toolbar is already GONE, that refresh does not hide again, so the post does not
            // loop.
            EventBus.getDefault().post(new WsEvent.SiteAlarmUpdate());
        }
    }

    private void showOptions() {
        GaltalorActivity l_activity = activityRef.get();
        if (l_activity == null)
            return;

        if (mChevron != null) {
            mChevron.setRotation(180);
        }

        // The fragment is what isOptionsShown later detects in the content frame.
        l_activity.addFragmentContentFrame(new OptionsFragment());

        // Blinking stops while options are open. A short 0.95-to-1 fade then plays once, and
        // hideOptions restarts the blink.
        blinkAnimation.cancel();

        AlphaAnimation popupAnimation = new AlphaAnimation(0.95f, 1.0f);
        popupAnimation.setDuration(100);

        mAlertText.startAnimation(popupAnimation);
    }

    private void hideOptions() {
        GaltalorActivity l_activity = activityRef.get();
        if (l_activity == null)
            return;

        l_activity.removeFragmentContentFrame();

        if (mChevron != null) {
            mChevron.setRotation(0);
        }
        if (mAlertText != null) {
            mAlertText.startAnimation(blinkAnimation);
        }
    }

    private boolean isOptionsShown() {
        GaltalorActivity l_activity = activityRef.get();
        if (l_activity == null)
            return false;

        // Any fragment in the content frame counts as options being shown, not only an
        // OptionsFragment.
        return (l_activity.getSupportFragmentManager().findFragmentById(android.R.id.content) != null);
    }

    private boolean isAlertBarVisible() {
        return mToolbar != null && mToolbar.getVisibility() == View.VISIBLE;
    }

    private void setupProgressCallback() {
        if (mProgress != null) {
            // Starting at 1.0 gives onProgressTick an end value to react to.
            mProgress.setProgress(1.0f);
            mProgress.setCallback(new ProgressWheel.ProgressCallback() {
                @Override
                public void onProgressUpdate(float progress) {
                    if (mProgress != null) {
                        onProgressTick(progress);
                    }
                }
            });
        }
    }

    private void onProgressTick(float progress) {
        // Each time the wheel reaches an end, it is pointed at the opposite end and the countdown
        // text is refreshed. Reaching 1.0 resets to 0.0, and reaching 0.0 sets it back to 1.0.
        if (progress == 0.0f) {
            mProgress.setProgress(1.0f);
            updateCountdown();
        } else if (progress == 1.0f) {
            mProgress.setProgress(0.0f);
            updateCountdown();
        }
    }

    private void updateCountdown() {
        Alarm alarm = null;

        if (alarms != null && alarms.size() > 0) {
            alarm = alarms.get(0);
        }

        if (alarm != null) {
            int time = alarm.getSecondsLeft();

            // Example: 125 seconds gives m = 2 and s = 125 - 120 = 5, shown as "2:05" by the %02d
            // padding.
            int m = time / 60;
            int s = time - (m * 60);

            mTime.setText(String.format(Locale.getDefault(), "%d:%02d", m, s));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final WsEvent.SiteAlarmUpdate event) {
        // Delivered on the main thread, so refresh can touch views directly.
        refresh();
    }
}
