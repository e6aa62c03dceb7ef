/*
 * Models a site read from JSON: its address, phone numbers, timezone, alarm, profiles, invitation,
 * diagnosis and feature flags. It also carries device, user, compatibility and nest_ fields that
 * the annotations do not bind, and copySiteData moves those between instances. Query methods scan
 * these lists for devices by type, id, owner or master flag, and derive the user's role from
 * enabled profiles. A global device-testing state lives here too: setTestingState switches between
 * asked, started and initial, resets per-device flags on the way back to initial, and the isAll
 * methods report whether every device has finished.
 */
package com.galtalor.android.buzz.core.dao;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

@SuppressWarnings({"NullableProblems","unused"})
@JsonType
public class Site {
    @JsonField(fieldName = "site_id")
    public String site_id;
    @JsonField(fieldName = "alarm")
    public Alarm alarm;
    @JsonField(fieldName = "short_site_id")
    public String short_site_id;
    @JsonField(fieldName = "timezone")
    public String timezone;
    @JsonField(fieldName = "label")
    public String label;
    @JsonField(fieldName = "invitation")
    public SiteInvitation invitation;
    @JsonField(fieldName = "profiles")
    public List<Profile> profiles;
    @JsonField(fieldName = "token")
    public String token;
    @JsonField(fieldName = "read_only")
    public boolean read_only;
    @JsonField(fieldName = "mfa_available")
    public boolean mfa_available;
    @JsonField(fieldName = "mfa_enabled")
    public boolean mfa_enabled;
    @JsonField(fieldName = "presence_enabled")
    public boolean presence_enabled;
    @JsonField(fieldName = "shutter_automatic_enabled")
    public boolean shutter_automatic_enabled;
    @JsonField(fieldName = "privacy_active")
    public boolean privacy_active;
    @JsonField(fieldName = "axa_it_phone_number")
    public String axa_it_phone_number;
    @JsonField(fieldName = "axa_it_phone_number_displayed")
    public String axa_it_phone_number_displayed;
    @JsonField(fieldName = "police_phone_number")
    public String police_phone_number;
    @JsonField(fieldName = "security_level")
    public String security_level;
    @JsonField(fieldName = "name")
    public String name;
    @JsonField(fieldName = "kids_enabled")
    public boolean kids_enabled;
    @JsonField(fieldName = "region")
    public String region;
    @JsonField(fieldName = "country")
    public String country;
    @JsonField(fieldName = "city")
    public String city;
    @JsonField(fieldName = "zip_code")
    public String zip_code;
    @JsonField(fieldName = "address1")
    public String address1;
    @JsonField(fieldName = "address2")
    public String address2;
    @JsonField(fieldName = "complement")
    public String complement;
    @JsonField(fieldName = "crosstreet")
    public String crosstreet;
    @JsonField(fieldName = "alexa_state")
    public String alexa_state;
    @JsonField(fieldName = "geofence")
    public Geofence geofence;
    @JsonField(fieldName="diagnosis")
    public Diagnosis diagnosis;

    // Defaults to false, so it stays false when the JSON omits it.
    @JsonField(fieldName = "smoke_alarm_listening_enabled")
    public boolean smoke_alarm_listening_enabled = false;

    // These five fields carry no annotation, so parsing leaves them at the defaults created here.
    // Starting them empty lets the loops below run without null checks.
    public List<UserSite> users = new ArrayList<UserSite>();
    public List<DeviceSite> devices = new ArrayList<DeviceSite>();
    public List<DeviceCompatibility> devices_compatibility = new ArrayList<DeviceCompatibility>();
    public NestInfo nest_info = new NestInfo();
    public NestStructureList nest_structures = new NestStructureList();

    // Copies the five unannotated references from another site, so both sites then share the same
    // list objects and a change through either is seen by both. A null list copied in would make
    // the device loops below throw.
    public void copySiteData(Site site) {
        this.devices = site.devices;
        this.users = site.users;
        this.devices_compatibility = site.devices_compatibility;
        this.nest_info = site.nest_info;
        this.nest_structures = site.nest_structures;
    }

    //Whether an enabled profile of the given type exists
    private boolean hasEnabledProfile(String type) {
        // Null profiles yield false. TextUtils.equals is null-safe, so a profile with a null type
        // matches only a null argument.
        if(profiles != null)
            for(Profile profile : profiles) {
                if (TextUtils.equals(profile.type,type) && profile.enabled) {
                    return true;
                }
            }
        return false;
    }

    public boolean isAdmin() {
        // An enabled owner or admin profile counts as administrator.
        return hasEnabledProfile("owner") || hasEnabledProfile("admin");
    }

    public boolean isGuestKid() {
        return hasEnabledProfile("kid") || hasEnabledProfile("guest");
    }

    public boolean isCommunity() {
        // isNeighbor below is the narrower check and is true for neighbor profiles only.
        return hasEnabledProfile("family") || hasEnabledProfile("neighbor");
    }
    public boolean isNeighbor() {
        return hasEnabledProfile("neighbor");
    }

    public boolean isValidSite() {
        // A site is usable only once its invitation is accepted and the user holds an enabled
        // profile of one of the six recognized types.
        return (invitation != null && invitation.isAccepted() && (isAdmin() || isCommunity() || isGuestKid()));
    }

    public boolean hasDevice(String type) {
        // Each device must have a device_definition. The type comparison itself accepts null.
        for(DeviceSite deviceSite : devices)
           if(TextUtils.equals(deviceSite.device_definition.type, type))return true;
        return false;
    }

    public boolean hasDeviceWithDefinitionId(String definitionId) {
        for(DeviceSite deviceSite : devices)
            if(TextUtils.equals(deviceSite.device_definition.device_definition_id, definitionId))return true;
        return false;
    }

    public List<DeviceSite> getDevices(String type) {
        ArrayList<DeviceSite> typeDevices = new ArrayList<DeviceSite>();

        for(DeviceSite deviceSite : devices)
            if(TextUtils.equals(deviceSite.device_definition.type, type)){
                typeDevices.add(deviceSite);
            }
        return typeDevices;
    }

    public UserSite getUserSite(String user_id) {
        for(UserSite userSite : users) {
            // Returns the first user in list order with an equal id, or null when there is none.
            if(userSite.user_id.equals(user_id)) {
                return userSite;
            }
        }
        return null;
    }

    public DeviceSite getFirstDevice(String user_id, String device_type) {
        for(DeviceSite device : devices) {
            // Both the device type and the user id in the device's global settings must match, and
            // the first such device in list order wins.
            if(TextUtils.equals(device.device_definition.type, device_type) && TextUtils.equals(device.settings.global.user_id, user_id)) {
                return device;
            }
        }
        return null;
    }

    public DeviceSite getDevice(String device_id) {
        for(DeviceSite device : devices) {
            if(TextUtils.equals(device.device_id, device_id)) {
                return device;
            }
        }
        return null;
    }

    @Nullable
    public DeviceSite getMasterDevice() {
        // Returns the first device flagged master, or null when no device is.
        for(DeviceSite device : devices) {
            if(device.master) {
                return device;
            }
        }
        return null;
    }
    public boolean hasDevices() {
        // Unlike the other device queries, this one tolerates a null list.
        return (devices != null && devices.size() >= 1);
    }

    // True only when the site has at least one device and each device is a camera or an allinone
    // whose somfy_one_type is somfy_one. Cameras plus one box gives false, and an empty list gives
    // false rather than true.
    public boolean hasOnlyVideoDevices(){
        if(hasDevices()) {
            for (DeviceSite deviceSite : devices) {
                boolean isCamera = deviceSite.device_definition.type.equals("camera");
                boolean isSomfy = deviceSite.device_definition.type.equals("allinone") && deviceSite.somfy_one_type.equals("somfy_one");
                if (isCamera == false && isSomfy == false) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public TimeZone getTimeZone() {
        TimeZone tz;
        // A null or empty id falls back to the device default. A non-empty id that Java does not
        // recognize makes TimeZone.getTimeZone return GMT.
        if (!TextUtils.isEmpty(timezone)) {
            tz = TimeZone.getTimeZone(timezone);
        } else {
            // If no timezone is available, assume the current timezone
            tz = TimeZone.getDefault();
        }
        return tz;
    }

    public NestStructure getNestStructure(String structure_id) {
        // Gives null if either container is null or no structure id matches.
        if(nest_structures!=null) {
            if(nest_structures.structures != null)
                for (NestStructure nestStructure : nest_structures.structures)
                    if (TextUtils.equals(structure_id, nestStructure.structure_id))
                        return nestStructure;
        }
        return null;
    }

    public boolean isAllPlugsOnline() {
        // Only devices of type box are checked, so a site with none reports true.
        for(DeviceSite device : getDevices("box")) {
            if(! device.status.isOnline())
                return false;
        }
        return true;
    }

    public boolean isHCS() {
        // Returns the read_only flag unchanged.
        return read_only;
    }

    public boolean isGlobalTestingEnabled() {
        // Short-circuit order matters. The session must allow global testing, the site needs
        // devices, and diagnosis is checked for null before its availability flag is read.
        return CurrentSession.getSessionApiInfo().hasGlobalTesting() && devices.size() > 0 && diagnosis!=null && diagnosis.device_diagnosis_available;
    }

    // The annotation has source retention, so only lint checks that ints passed as TestingState
    // are one of these three constants.
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TESTING_ASKED, TESTING_INITIAL, TESTING_STARTED
    })

    public @interface TestingState {}

    public static final int TESTING_ASKED = 11;
    public static final int TESTING_STARTED = 12;
    public static final int TESTING_INITIAL = 13;

    // Starts at TESTING_INITIAL, so a first call with that value changes nothing and resets no
    // device.
    private @TestingState int testingState = TESTING_INITIAL;

    public void setTestingState(@TestingState int state) {
        // Setting the current state again does nothing. Returning to initial clears every device's
        // status-updated and testing-started flags. Moving to started clears the diagnosis expiry
        // flag, which needs diagnosis to be non-null. Moving to asked only records the state.
        if(testingState != state) {
            Log.d("Buzz/site", "Global testing state set to "+state);
            testingState = state;
            if(state==TESTING_INITIAL) {
                for (DeviceSite device : devices) {
                    device.setStatusUpdated(false);
                    device.setTestingStarted(false);
                }
            }
            else if(state==TESTING_STARTED)
                diagnosis.device_diagnosis_expired = false;
        }
    }

    public @TestingState int getTestingState() {
        return testingState;
    }

    public boolean isAllDevicesTestingStopped() {
        // An empty device list gives true.
        for (DeviceSite device : devices) {
            if(device.isTestingStarted())
                return false;
        }
        return true;
    }

    public boolean isAllDevicesStatusUpdated() {
        // An empty device list also gives true.
        for (DeviceSite device : devices) {
            if(!device.isStatusUpdated())
                return false;
        }
        return true;
    }

    public boolean isGlobalTestingObsolete() {
        // Requires diagnosis to be non-null.
        return diagnosis.device_diagnosis_expired;
    }

    // Comparateur alphabetique
    public static final Comparator<Site> ALPHABETICAL_COMPARATOR = new Comparator<Site>() {
        // String.compareTo compares UTF-16 code units case-sensitively, so "Zoo" (Z is 90) sorts
        // before "apt" (a is 97). Labels must be non-null.
        @Override
        public int compare( Site s1, Site s2 ) {
            return s1.label.compareTo(s2.label);
        }
    };
}
