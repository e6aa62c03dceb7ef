/*
 * Sets the picture beside an event row. If the event names a user the current site knows, it shows
 * that user's profile photo. Otherwise it loads a drawable with Glide. setImageForEvent chooses
 * between the two, iconForEvent maps the message type to a drawable, and for security alarms also
 * uses the detection kind and device definition. shouldCropCircle decides whether that drawable is
 * cropped to a circle.
 */
package com.galtalor.android.buzz.activity.dashboard.sitehistory;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.helper.ProfileHelper;
import com.galtalor.android.buzz.common.widget.CropCircleTransformation;
import com.galtalor.android.buzz.core.dao.SiteEvent;
import com.galtalor.android.buzz.core.dao.UserSite;
import com.galtalor.android.buzz.core.session.CurrentSession;

public class SiteHistoryHelper {
    /**
     * Unknown message types keep the site icon set before the switch. A String switch throws
     * NullPointerException when message_type is null.
     */
    private static int iconForEvent(SiteEvent event) {
        int icon = R.drawable.ic_activity_site;
        switch (event.message_type) {
            case "site":
                icon = R.drawable.ic_activity_site;
                break;
            case "account":
                icon = R.drawable.ic_activity_account;
                break;
            case "app":
                icon = R.drawable.ic_activity_system;
                break;
            case "smoke_alarm":
                icon = R.drawable.ic_smoke;
                break;
            case "pro_monitoring":
                icon = R.drawable.ic_activity_pro_monitoring;
                break;
            case "alexa":
                icon = R.drawable.ic_activity_alexa;
                break;
            case "device_default":
            case "device_diagnosis":
                icon = R.drawable.ic_activity_warning;
                break;
            case "device_install":
            case "device_uninstall":
                icon = R.drawable.ic_activity_system;
                break;
            case "security_level":
                icon = R.drawable.ic_activity_site;
                break;
            case "device_config":
                icon = R.drawable.ic_activity_system;
                break;
            case "user_relation":
                icon = R.drawable.ic_activity_account;
                break;
            case "security_alarm":
                icon = R.drawable.ic_activity_warning;
                // The detection string is first mapped to a number and then the number to an icon.
                // An unknown detection leaves -1, which matches no case, so the warning icon
                // stays.
                if (event.origin != null && event.origin.detection != null) {
                    int detection_type = -1;
                    switch (event.origin.detection) {
                        case "ir_motion":
                            detection_type = 1;
                            break;
                        case "picture_motion":
                            detection_type = 2;
                            break;
                        case "jamming":
                            detection_type = 3;
                            break;
                        case "opening":
                            detection_type = 4;
                            break;
                        case "shock":
                            detection_type = 5;
                            break;
                        case "noise":
                            detection_type = 0;
                            break;
                        case "smoke":
                            detection_type = 6;
                            break;
                    }
                    // Noise gives the sound icon, IR or picture motion the motion icon, jamming,
                    // opening and shock the tag icon, and smoke the smoke icon.
                    switch (detection_type) {
                        case 0:
                            icon = R.drawable.ic_event_sound;
                            break;
                        case 1:
                        case 2:
                            icon = R.drawable.ic_event_motion;
                            break;
                        case 3:
                        case 4:
                        case 5:
                            icon = R.drawable.ic_event_tag;
                            break;
                        case 6:
                            icon = R.drawable.ic_smoke;
                            break;
                    }
                }
                // This runs after the detection mapping, so a device definition id containing
                // "tag" overrides it; a motion detection from such a device still gets the tag
                // icon.
                if (event.origin != null && event.origin.device_definition_id != null && event.origin.device_definition_id.contains("tag")) {
                    icon = R.drawable.ic_event_tag;
                }
                break;
            case "nest_ok":
                icon = R.drawable.ic_activity_nest_green_circle;
                break;
            case "nest_warning":
                icon = R.drawable.ic_activity_nest_yellow_triangle;
                break;
            case "nest_alarm":
                icon = R.drawable.ic_activity_nest_red_diamond;
                break;
            case "calendar":
                icon = R.drawable.ic_activity_calendar;
                break;
            case "home_activity":
                icon = R.drawable.ic_activity_site;
                break;
        }
        return icon;
    }

    /**
     * Only the three nest types keep their drawable uncropped; every other type, including unknown
     * ones, is cropped to a circle.
     */
    private static boolean shouldCropCircle(SiteEvent event) {
        switch (event.message_type) {
            case "nest_alarm":
            case "nest_warning":
            case "nest_ok":
                return false;
            default:
                return true;
        }
    }

    public static void setImageForEvent(SiteEvent event, ImageView iv, Context ctx) {
        UserSite userSite = null;
        // A user-linked event shows that user's photo only when the current site returns a
        // UserSite for the id; when getUserSite returns null, the icon path is used.
        if (event.origin != null && event.origin.user_id != null) {
            userSite = CurrentSession.getCurrentSite().getUserSite(event.origin.user_id);
        }
        if (userSite == null) {
            boolean crop_circle = shouldCropCircle(event);

            if (crop_circle) {
                final BitmapPool bitmapPool = Glide.get(iv.getContext()).getBitmapPool();
                CropCircleTransformation circleTransformation = new CropCircleTransformation(bitmapPool);
                // The drawable is loaded by resource id with disk caching off and fitCenter, then
                // cropped by a circle transformation that draws on Glide's shared bitmap pool.
                Glide.with(iv.getContext()).load(iconForEvent(event)).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter().bitmapTransform(
                        circleTransformation).into(iv);
            } else {
                Glide.with(iv.getContext()).load(iconForEvent(event)).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter().into(iv);
            }

        } else {
            ProfileHelper.loadPhoto(ctx, iv, userSite);
        }
    }
}
