/*
 * Integer codes for service level, event types, an empty CVR-days marker and the magic-zoom base
 * value.
 */
package com.galtalor.video.mylibraryvideo.facade;

public class Constants {
    /**
     * Service levels run 0 for none, 1 for trial and 2 for paid.
     */
    public static final int ARCSOFT_NO_SERVICE = 0;
    public static final int ARCSOFT_TRIAL_SERVICE = 1;
    public static final int ARCSOFT_PAID_SERVICE = 2;

    /**
     * Event types are numbered 1 to 6, with no type using 0.
     */
    public static final int EVENT_TYPE_PIRMOTION = 1;
    public static final int EVENT_TYPE_SOUND = 2;
    public static final int EVENT_TYPE_SHUTTER = 3;
    public static final int EVENT_TYPE_TAG = 4;
    public static final int EVENT_TYPE_SECTION = 5;
    public static final int EVENT_TYPE_SMOKE = 6;

    public static final int CVR_DAYS_EMPTY = -1;

    public static final int MAGIC_ZOOM_X1 = 1000;
}
