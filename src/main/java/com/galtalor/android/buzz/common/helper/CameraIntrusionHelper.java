package com.galtalor.android.buzz.common.helper;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.alarm.OptionsFragment;
import com.galtalor.android.buzz.core.dao.Alarm;
import com.galtalor.android.buzz.core.dao.Site;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;
import com.galtalor.video.mylibraryvideo.facade.CameraPlayerFacade;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Gives the video player's alarm bar the same content as the app's AlarmIntrusionManager: the
 * first valid alarm of the session user, its text and countdown, and the options overlay.
 */
public class CameraIntrusionHelper implements CameraPlayerFacade.CameraIntrusionManagerHelper {

    private Runnable updateRunnable;

    @Override
    public void notifyUpdateEvent() {
        EventBus.getDefault().post(new WsEvent.SiteAlarmUpdate());
    }

    @Override
    public void registerBus(Context context) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterBus(Context context) {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Auto-protection and smoke texts are upper-cased; panic and intrusion texts are used as
     * written.
     */
    @Override
    public String getAlertText(Context context) {
        Site site = CurrentSession.getSessionUser() == null ? null : CurrentSession.getSessionUser().getFirstSiteWithValidAlarm();
        if (site == null) {
            return "";
        }
        if (TextUtils.equals(site.alarm.alarm_type, "panic")) {
            return context.getString(R.string.alarmPanicOnSite, site.label);
        } else if (TextUtils.equals(site.alarm.alarm_type, "autoProtection")) {
            return context.getString(R.string.alarmProtectOnSite, site.label).toUpperCase();
        } else if (TextUtils.equals(site.alarm.alarm_type, "smoke")) {
            return context.getString(R.string.AlarmSmokeOnSite, site.label).toUpperCase();
        }
        return context.getString(R.string.alarmIntrusionOnSite, site.label);
    }

    /**
     * Time left on the first valid alarm as "m:ss", e.g. 125 seconds gives "2:05".
     */
    @Override
    public String getTimeText() {
        List<Alarm> alarms = getValidAlarms();
        if (alarms.isEmpty()) {
            return "";
        }
        int time = alarms.get(0).getSecondsLeft();
        return String.format(Locale.getDefault(), "%d:%02d", time / 60, time % 60);
    }

    @Override
    public boolean shouldDisplayAlarm() {
        return !getValidAlarms().isEmpty();
    }

    @Override
    public void setUpdateRunnable(Runnable runnable) {
        updateRunnable = runnable;
    }

    @Override
    public Fragment getOptionFragment() {
        return new OptionsFragment();
    }

    private List<Alarm> getValidAlarms() {
        if (CurrentSession.getSessionUser() == null) {
            return Collections.emptyList();
        }
        return CurrentSession.getSessionUser().getValidAlarms();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WsEvent.SiteAlarmUpdate event) {
        if (updateRunnable != null) {
            updateRunnable.run();
        }
    }
}
