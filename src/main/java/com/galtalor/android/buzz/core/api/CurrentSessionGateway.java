/*
 * Applies the results of successful API edits directly to the in-memory object graph of the
 * CurrentSession user, so the app reflects them without reloading the session. Most methods fetch
 * the session User, find a Site by id, then a UserSite or DeviceSite in it, and change fields in
 * place; a lookup that returns null is skipped silently. Most methods dereference getSessionUser()
 * without a null check and so assume a logged-in user; modifySitesList checks for a null user, and
 * modifyInfo does not use the user.
 */
package com.galtalor.android.buzz.core.api;

import android.content.Context;
import android.text.TextUtils;

import com.galtalor.android.buzz.core.dao.Alarm;
import com.galtalor.android.buzz.core.dao.DeviceCompatibility;
import com.galtalor.android.buzz.core.dao.DeviceSettings;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.dao.Geofence;
import com.galtalor.android.buzz.core.dao.Info;
import com.galtalor.android.buzz.core.dao.NestInfo;
import com.galtalor.android.buzz.core.dao.NestStructureList;
import com.galtalor.android.buzz.core.dao.Profile;
import com.galtalor.android.buzz.core.dao.Site;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.dao.UserSite;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.List;

/**
 * This class applies updates to the CurrentSession data without reloading
 * the whole session.
 */

public class CurrentSessionGateway {

    // =========================================================================
    // *  User methods
    // =========================================================================
    public static void modifyUserLocale(String language) {
        // the locale of the user
        CurrentSession.getSessionUser().locale = language;

        // and in all sites
        String user_id = CurrentSession.getSessionUser().user_id;
        // Sites where the user has no UserSite entry are skipped.
        List<Site> sites = CurrentSession.getSessionUser().sites;

        for(Site site : sites) {
            UserSite us = site.getUserSite(user_id);

            if(us != null) {
                us.locale = language;
            }
        }
    }

    /**
     * A null argument keeps the existing value, for example phone null leaves every stored phone
     * unchanged. The user's entry is updated in every site of the session user, and the session
     * User itself is updated only when the ids match.
     */
    public static void modifyAdditionalInfo(String user_id, String firstname, String lastname, String display_name, String phone, String photo_id) {

        // user_id must be non-null because equals is called on it.
        if(user_id.equals(CurrentSession.getSessionUser().user_id)) {
            updateSessionUser(firstname, lastname, display_name, phone, photo_id);
        }

        // and in all sites
        List<Site> sites = CurrentSession.getSessionUser().sites;

        for(Site site : sites) {
            UserSite us = site.getUserSite(user_id);

            if(us != null) {
                if (firstname != null)
                    us.firstname = firstname;

                if (lastname != null)
                    us.lastname = lastname;

                if (display_name != null)
                    us.display_name = display_name;

                if (phone != null)
                    us.phone = phone;

                if (photo_id != null)
                    us.photo_id = photo_id;
            }
        }
    }

    /**
     * Uses the same null-means-unchanged rule as the per-site update.
     */
    private static void updateSessionUser(String firstname, String lastname, String display_name, String phone, String photo_id) {

        User us = CurrentSession.getSessionUser();

        if(firstname != null)
            us.firstname = firstname;

        if(lastname != null)
            us.lastname = lastname;

        if(display_name != null)
            us.display_name = display_name;

        if(phone != null)
            us.phone = phone;

        if(photo_id != null)
            us.photo_id = photo_id;
    }
    // =========================================================================
    // * Site methods
    // =========================================================================
    public static void modifySitesList(Context context, List<Site> sites) {

        // Does nothing when no user is logged in. For each incoming site that matches an existing
        // one by id, copySiteData is called with the existing site before the old list is
        // replaced.
        User user = CurrentSession.getSessionUser();

        if(user != null) {
            for (Site site : sites) {
                Site local_site = user.getSite(site.site_id);

                if (local_site != null) {
                    site.copySiteData(local_site);
                }
            }
            user.sites = sites;

            // The returned id must be non-null because isEmpty is called on it; an empty id clears
            // the current site.
            String validSiteId = CurrentSession.findValidSiteToBeCurrentSite(context);
            if (! validSiteId.isEmpty()) {
                CurrentSession.setCurrentSite(context, validSiteId);
            } else {
                CurrentSession.setCurrentSite(context, null);
            }
        }
    }

    public static void modifyUsersListSite(String SiteID, List<UserSite> user_list) {
        Site site = CurrentSession.getSessionUser().getSite(SiteID);

        if(site!=null) {
            // Replaces the whole list instead of merging into it.
            site.users = user_list;
        }
    }

    public static void modifyDevicesListSite(String SiteID, List<DeviceSite> device_list) {
        Site site = CurrentSession.getSessionUser().getSite(SiteID);

        if(site != null) {
            site.devices = device_list;
        }
    }

    public static void modifyDeviceLabel(String SiteID, String deviceID, String label){
        Site site = CurrentSession.getSessionUser().getSite(SiteID);
        if(site != null){
            DeviceSite device = site.getDevice(deviceID);
            if(device != null){
                device.label = label;
            }
        }
    }

    public static void modifyDeviceSettings(String SiteID, String deviceID, DeviceSettings deviceSettings){
        Site site = CurrentSession.getSessionUser().getSite(SiteID);
        if(site != null){
            DeviceSite device = site.getDevice(deviceID);
            if(device != null){
                device.settings = deviceSettings;
            }
        }
    }

    public static void modifyDeviceUserSite(String SiteID, String deviceID, String userID) {
        Site site = CurrentSession.getSessionUser().getSite(SiteID);
        if(site != null){
            DeviceSite device = site.getDevice(deviceID);
            if(device != null){
                // The device's settings and settings.global must be non-null.
                device.settings.global.user_id = userID;

                // A user stays linked to at most one "remote" device in the site. For example, if
                // remote A holds user u and u is assigned to B, A's user_id becomes null.
                // TextUtils.equals lets null user ids compare without throwing.
                for(DeviceSite device_buzz : site.getDevices("remote")) {
                    if (TextUtils.equals(device_buzz.settings.global.user_id, userID) && !device_buzz.device_id.equals(deviceID)) {
                        device_buzz.settings.global.user_id = null;
                    }
                }

            }
        }
    }

    public static void addUserSite(String SiteID, UserSite user_site) {
        Site site = CurrentSession.getSessionUser().getSite(SiteID);
        if(site != null) {

            // Duplicates are detected by user_id only.
            if(site.getUserSite(user_site.user_id) == null) // if already present, don't add
                site.users.add(user_site);
        }
    }

    public static void modifyDevicesCompatibility(String SiteID, List<DeviceCompatibility> devices_compatibility) {
        Site site = CurrentSession.getSessionUser().getSite(SiteID);
        if(site != null) {
            site.devices_compatibility = devices_compatibility;
        }
    }

    public static void removeSite(String siteID) {
        // getSite returns null for an unknown id, and removing null leaves the list unchanged
        // unless it contains a null.
        CurrentSession.getSessionUser().sites.remove(CurrentSession.getSessionUser().getSite(siteID)); // Remove the site from the session
    }

    public static void removeUserSite(String SiteID, String userID) {
        Site site = CurrentSession.getSessionUser().getSite(SiteID);

        if(site != null) {
            UserSite user_site = site.getUserSite(userID);

            if(user_site != null) { // remove the user from the site's users
                site.users.remove(user_site);
            }
        }

        // If the removed user is the session user, the whole site is also dropped from that user's
        // sites; if several sites share the id, the last match is removed.
        User user = CurrentSession.getSessionUser();
        if(user.user_id.equals(userID)) { // Check if the removed user is the current user

            Site siteToRemove = null;
            for(Site site1 : user.sites) {
                if(site1.site_id.equals(SiteID)) {
                    siteToRemove = site1;
                }
            }

            if(siteToRemove != null) { // Remove the site from the current user's sites
                user.sites.remove(siteToRemove);
            }
        }
    }

    public static void addAlarmSite(String SiteID, String alarm_type, String start_at, String end_at) {
        // A new Alarm replaces any existing one, and the strings are stored as given.
        Alarm alarm = new Alarm();
        alarm.alarm_type = alarm_type;
        alarm.start_at = start_at;
        alarm.end_at = end_at;

        Site site = CurrentSession.getSessionUser().getSite(SiteID);
        if(site != null) {
            site.alarm = alarm;
        }
    }

    public static void removeAlarmSite(String siteID) {
        Site site = CurrentSession.getSessionUser().getSite(siteID);

        if(site != null) {
            site.alarm = null;
        }
    }

    public static void removeDeviceSite(String siteID, String deviceID) {

        Site site = CurrentSession.getSessionUser().getSite(siteID);

        if(site != null) {
            List<DeviceSite> deviceSites = site.devices;
            // The index of the last matching device_id is kept and only that one entry is removed;
            // -1 means no match. Every entry's device_id must be non-null.
            int indexToRemove = -1;

            for(int i=0; i<deviceSites.size(); i++) {
                DeviceSite deviceSite = deviceSites.get(i);

                if(deviceSite.device_id.equals(deviceID)) {
                    indexToRemove = i;
                }
            }

            if(indexToRemove>=0 && indexToRemove < deviceSites.size()) {
                deviceSites.remove(indexToRemove);
            }
        }
    }

    public static void updateUserProfiles(String site_id, String user_id, List<Profile> profiles) {

        Site site = CurrentSession.getSessionUser().getSite(site_id);
        if(site != null) {
            // in the user dao
            UserSite us = site.getUserSite(user_id);
            if (us != null) {
                // The same list instance is assigned to the UserSite and, for the session user, to
                // the Site as well.
                us.profiles = profiles;
            }

            // in the site dao
            if (user_id.equals(CurrentSession.getSessionUser().user_id)) {
                site.profiles = profiles;
            }
        }
    }

    // site info
    public static void modifySiteInfo(String siteID, String label, String timezone, String address1, String address2, String zip_code, String city, String region, String country, String police_phone_number) {
        // Passes null for crosstreet and complement, so those two fields keep their current
        // values.
        modifySiteInfo(siteID, label, timezone, address1, address2, zip_code, city, region, country, police_phone_number, null, null);
    }

    // site geofence
    public static void modifySiteGeofence(String siteID, Geofence geofence) {
        Site site = CurrentSession.getSessionUser().getSite(siteID);

        if(site != null) {
            site.geofence = geofence;
        }
    }

    // site MFA state
    public static void modifySiteMFAState(String siteID, boolean isMFAActivated) {
        Site site = CurrentSession.getSessionUser().getSite(siteID);

        if(site != null) {
            site.mfa_enabled = isMFAActivated;
        }
    }

    // site info with crosstreet and complement
    public static void modifySiteInfo(String siteID, String label, String timezone, String address1, String address2, String zip_code, String city, String region, String country, String police_phone_number, String crosstreet, String complement) {
        Site site = CurrentSession.getSessionUser().getSite(siteID);

        // All other fields are overwritten, even with null; only crosstreet and complement treat
        // null as unchanged.
        if(site != null) {
            site.label = label;
            site.timezone = timezone;
            site.address1 = address1;
            site.address2 = address2;
            site.zip_code = zip_code;
            site.city = city;
            site.region = region;
            site.country = country;
            site.police_phone_number = police_phone_number;

            if(crosstreet != null) {
                site.crosstreet = crosstreet;
            }

            if(complement != null) {
                site.complement = complement;
            }
        }
    }

    /**
     * A null Boolean leaves its flag unchanged. The parameters map to kids_enabled,
     * shutter_automatic_enabled and presence_enabled in that order.
     */
    public static void modifySiteSettings(String siteID, Boolean modeExpress, Boolean allowShutterAutomatic, Boolean enableGeofence) {
        Site site = CurrentSession.getSessionUser().getSite(siteID);

        if(site != null) {

            if (modeExpress != null)
                site.kids_enabled = modeExpress;

            if (allowShutterAutomatic != null)
                site.shutter_automatic_enabled = allowShutterAutomatic;

            if (enableGeofence != null)
                site.presence_enabled = enableGeofence;
        }
    }

    // =========================================================================
    // * Info methods
    // =========================================================================
    public static void modifyInfo(Info new_info) {
        // Works even with no session user, since only the session's API info is replaced.
        CurrentSession.setSessionApiInfo(new_info);
    }

    public static void modifySiteNestInfo(String siteID, NestInfo new_nest_info) {
        Site site = CurrentSession.getSessionUser().getSite(siteID);

        if(site != null) {
            site.nest_info = new_nest_info;
        }
    }

    public static void modifySiteNestStructures(String siteID, NestStructureList new_nest_structures) {
        Site site = CurrentSession.getSessionUser().getSite(siteID);

        if(site != null) {
            site.nest_structures = new_nest_structures;
        }
    }
}
