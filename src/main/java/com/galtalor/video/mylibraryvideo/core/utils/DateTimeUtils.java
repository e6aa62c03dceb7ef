package com.galtalor.video.mylibraryvideo.core.utils;

import com.galtalor.video.mylibraryvideo.facade.CameraPlayerFacade;

import java.util.Calendar;

public class DateTimeUtils {

    /**
     * Midnight that starts the day holding timeInMillis, in the host's user timezone. Example:
     * 14:30 on 3 May gives 00:00:00.000 on 3 May.
     */
    public static long getDayStartMark(long timeInMillis) {
        Calendar calendar = Calendar.getInstance(CameraPlayerFacade.getHost().getUserTimezone());
        calendar.setTimeInMillis(timeInMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
