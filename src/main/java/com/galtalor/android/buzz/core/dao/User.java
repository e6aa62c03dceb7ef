/*
 * Holds an account and its sites and answers lookups over them: a site by id, the number of valid
 * sites, and the alarms running now. Validity comes from Site.isValidSite and Alarm.isValidAtNow,
 * which getValidAlarms and getFirstSiteWithValidAlarm combine in the same test.
 */
package com.galtalor.android.buzz.core.dao;

import android.text.TextUtils;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The account returned by GET /v3/user, with the sites it belongs to.
 */
@JsonType
public class User {
    @JsonField(fieldName = "user_id")
    public String user_id;
    @JsonField(fieldName = "username")
    public String username;
    @JsonField(fieldName = "firstname")
    public String firstname;
    @JsonField(fieldName = "lastname")
    public String lastname;
    @JsonField(fieldName = "display_name")
    public String display_name;
    @JsonField(fieldName = "phone")
    public String phone;
    @JsonField(fieldName = "photo_id")
    public String photo_id;
    @JsonField(fieldName = "locale")
    public String locale;
    @JsonField(fieldName = "activated")
    public boolean activated;
    @JsonField(fieldName = "alexa_selected_site_id")
    public String alexa_selected_site_id;
    @JsonField(fieldName = "sites")
    public List<Site> sites = new ArrayList<Site>();

    /**
     * display_name when set, else "firstname lastname", else the username.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(display_name)) {
            return display_name;
        }
        // Missing names become blanks before trimming: firstname "Ann" with no lastname gives
        // "Ann"; with both missing nothing is left, so username is returned, null included.
        String name = ((firstname == null ? "" : firstname) + " " + (lastname == null ? "" : lastname)).trim();
        return name.isEmpty() ? username : name;
    }

    /**
     * The locale is stored as "fr_FR" or "fr-FR"; an empty one gives the device locale.
     */
    public Locale getLocale() {
        if (TextUtils.isEmpty(locale)) {
            return Locale.getDefault();
        }
        // Splits on underscore or hyphen: "fr-FR" gives language fr and country FR, "fr" gives a
        // language only, and anything after a second separator is ignored.
        String[] parts = locale.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    public Site getSite(String site_id) {
        if (sites != null) {
            for (Site site : sites) {
                // TextUtils.equals treats two nulls as equal, so getSite(null) returns the first
                // site with no site_id; in all cases the first match wins.
                if (TextUtils.equals(site.site_id, site_id)) {
                    return site;
                }
            }
        }
        return null;
    }

    public int getValidSitesCount() {
        int count = 0;
        if (sites != null) {
            for (Site site : sites) {
                if (site.isValidSite()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Alarms running now on the user's valid sites, in site order.
     */
    public List<Alarm> getValidAlarms() {
        List<Alarm> alarms = new ArrayList<Alarm>();
        if (sites != null) {
            for (Site site : sites) {
                // Same test as in getFirstSiteWithValidAlarm; change both together so they keep
                // agreeing.
                if (site.isValidSite() && site.alarm != null && site.alarm.isValidAtNow()) {
                    alarms.add(site.alarm);
                }
            }
        }
        return alarms;
    }

    public Site getFirstSiteWithValidAlarm() {
        if (sites != null) {
            for (Site site : sites) {
                if (site.isValidSite() && site.alarm != null && site.alarm.isValidAtNow()) {
                    return site;
                }
            }
        }
        return null;
    }
}
