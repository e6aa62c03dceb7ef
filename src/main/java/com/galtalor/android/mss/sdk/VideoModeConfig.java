package com.galtalor.android.mss.sdk;

/**
 * Video mode shared by the player for each kind of video device. A confirmed mode change
 * (setCameraVideoMode) stores the new mode here.
 */
class VideoModeConfig {
    static class VideoModeFlags {
        /** HD on for cameras, which only know HD and SD. */
        static boolean hd = true;
        /** "SD", "HD" or "FHD" for all-in-one devices. */
        static String allInOne = GaltalorVideoDevice.QUALITY_HD;
    }
}
