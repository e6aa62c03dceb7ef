/*
 * Answers questions about one member's standing on a site from its profile list: whether a profile
 * type is held or enabled, whether any profile is enabled, and which role and community types
 * apply. Role and community types are picked from two fixed lists by scanning profiles in order,
 * and the comparator orders members by the same name getDisplayName returns.
 */
package com.galtalor.android.buzz.core.dao;

import android.text.TextUtils;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A user as seen from one site (GET /v3/site/{site_id}/user), with the profiles held there.
 */
@JsonType
public class UserSite {
    /**
     * Role types checked by getUserProfile; a type outside both lists is never reported by either
     * getter.
     */
    private static final List<String> USER_PROFILES = Arrays.asList("owner", "admin", "guest", "kid");
    private static final List<String> COMMUNITY_PROFILES = Arrays.asList("family", "neighbor");

    /**
     * Sorts by display name, ignoring case.
     */
    public static final Comparator<UserSite> ALPHABETICAL_COMPARATOR = new Comparator<UserSite>() {
        @Override
        public int compare(UserSite u1, UserSite u2) {
            // getDisplayName returns null when no name is set and username is null, so null is
            // compared as blank and sorts before any non-blank name.
            String n1 = u1.getDisplayName() == null ? "" : u1.getDisplayName();
            String n2 = u2.getDisplayName() == null ? "" : u2.getDisplayName();
            return n1.compareToIgnoreCase(n2);
        }
    };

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
    @JsonField(fieldName = "profiles")
    public List<Profile> profiles;
    @JsonField(fieldName = "invitation_status")
    public String invitation_status;
    /**
     * "true" or "false", also set by the presence websocket events.
     */
    @JsonField(fieldName = "is_present")
    public String is_present;

    /**
     * display_name when set, else "firstname lastname", else the username.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(display_name)) {
            return display_name;
        }
        // lastname alone, such as "Lee", gives "Lee" once the leading space is trimmed.
        String name = ((firstname == null ? "" : firstname) + " " + (lastname == null ? "" : lastname)).trim();
        return name.isEmpty() ? username : name;
    }

    public boolean hasProfile(String type) {
        if (profiles != null) {
            for (Profile profile : profiles) {
                // Matches the type whether the profile is enabled or not; hasProfileEnabled adds
                // that check.
                if (TextUtils.equals(profile.type, type)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasProfileEnabled(String type) {
        if (profiles != null) {
            for (Profile profile : profiles) {
                if (TextUtils.equals(profile.type, type) && profile.enabled) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A user is enabled on the site when one of its profiles is enabled.
     */
    public boolean isEnabled() {
        if (profiles != null) {
            for (Profile profile : profiles) {
                if (profile.enabled) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The owner/admin/guest/kid profile type, or "" when the user has none.
     */
    public String getUserProfile() {
        return findProfile(USER_PROFILES, "");
    }

    /**
     * The family/neighbor profile type, or defaultValue when the user has none.
     */
    public String getCommunityProfile(String defaultValue) {
        return findProfile(COMMUNITY_PROFILES, defaultValue);
    }

    /**
     * Returns the first profile, in list order, whose type is in types: profiles [family, admin]
     * give "admin" for the role list and "family" for the community list.
     */
    private String findProfile(List<String> types, String defaultValue) {
        if (profiles != null) {
            for (Profile profile : profiles) {
                // List.contains uses equals, so a profile with a null type never matches, and
                // matching is case-sensitive.
                if (types.contains(profile.type)) {
                    return profile.type;
                }
            }
        }
        return defaultValue;
    }

    public boolean hasAcceptedInvitation() {
        // With the constant first, a null invitation_status gives false rather than throwing.
        return "accepted".equals(invitation_status);
    }
}
