/*
 * Event classes whose constructors only copy their arguments into public final fields; none holds
 * logic or shared state. Site-level events extend SiteEvent, and device-level ones extend
 * DeviceEvent, which itself extends SiteEvent. So every device event also carries site_id, and
 * code holding a SiteEvent reference can read the site from either kind. SiteAlarmUpdate extends
 * neither and has no fields, so it only signals that something happened.
 */
package com.galtalor.android.buzz.core.websocket;

import com.galtalor.android.buzz.core.dao.DeviceStatus;

/**
 * EventBus events posted for websocket messages (see WsClient.dispatchEvent), plus the camera
 * privacy change reported by the camera SDK.
 */
public class WsEvent {

    /** Events about one site. */
    public static class SiteEvent {
        /**
         * Final and set once in the constructor, so an event cannot be moved to another site after
         * it is created.
         */
        public final String site_id;

        /**
         * Package-private, unlike the subclasses' public constructors, so outside this package
         * only the concrete subclasses can be created.
         */
        SiteEvent(String site_id) {
            this.site_id = site_id;
        }
    }

    /** Events about one device of a site. */
    public static class DeviceEvent extends SiteEvent {
        /**
         * Together with the inherited site_id, it identifies the device within its site.
         */
        public final String device_id;

        /**
         * Package-private like SiteEvent's constructor; every device-level subclass passes both
         * ids through here.
         */
        DeviceEvent(String site_id, String device_id) {
            super(site_id);
            this.device_id = device_id;
        }
    }

    /** An alarm of a site started or ended; the session alarms are already updated. */
    public static class SiteAlarmUpdate {
    }

    /**
     * serverSecurityBroadcast is supplied by the sender; this class does no comparison of levels
     * itself.
     */
    public static class SiteSecurityChangedEvent extends SiteEvent {
        /**
         * Kept as the string given; nothing here checks it against a fixed set of levels.
         */
        public final String security_level;
        /** True when the level differs from the one the app held. */
        public final boolean serverSecurityBroadcast;

        public SiteSecurityChangedEvent(String site_id, String security_level, boolean serverSecurityBroadcast) {
            super(site_id);
            this.security_level = security_level;
            this.serverSecurityBroadcast = serverSecurityBroadcast;
        }
    }

    public static class PresenceInOut extends SiteEvent {
        public PresenceInOut(String site_id) {
            super(site_id);
        }
    }

    public static class PlugInstallProgress extends SiteEvent {
        /**
         * Stored as given; nothing here clamps it to a range.
         */
        public final int progress;

        public PlugInstallProgress(String site_id, int progress) {
            super(site_id);
            this.progress = progress;
        }
    }

    public static class PlugReboot extends SiteEvent {
        public PlugReboot(String site_id) {
            super(site_id);
        }
    }

    public static class DeviceLearnStart extends SiteEvent {
        public DeviceLearnStart(String site_id) {
            super(site_id);
        }
    }

    public static class DeviceLearnStop extends SiteEvent {
        public DeviceLearnStop(String site_id) {
            super(site_id);
        }
    }

    public static class DeviceLearnFail extends SiteEvent {
        public DeviceLearnFail(String site_id) {
            super(site_id);
        }
    }

    public static class DeviceLearnOk extends DeviceEvent {
        /** "" when the message carried none. */
        public final String device_definition_id;

        public DeviceLearnOk(String site_id, String device_id, String device_definition_id) {
            super(site_id, device_id);
            this.device_definition_id = device_definition_id;
        }
    }

    public static class AioLearnOk extends DeviceEvent {
        public final String type;
        public final String mac;

        /**
         * The argument order differs from the field order. device_id comes last here but is handed
         * to DeviceEvent with site_id, so callers must pass it fourth, not second.
         */
        public AioLearnOk(String site_id, String type, String mac, String device_id) {
            super(site_id, device_id);
            this.type = type;
            this.mac = mac;
        }
    }

    public static class DeviceWifiChanged extends DeviceEvent {
        public DeviceWifiChanged(String site_id, String device_id) {
            super(site_id, device_id);
        }
    }

    /** progress, remaining and total are -1 when the message did not carry them. */
    public static class DeviceFirmwareUpdate extends DeviceEvent {
        public final String device_definition_id;
        public final int progress;
        public final int remaining;
        public final int total;

        public DeviceFirmwareUpdate(String site_id, String device_id, String device_definition_id, int progress, int remaining, int total) {
            super(site_id, device_id);
            this.device_definition_id = device_definition_id;
            this.progress = progress;
            this.remaining = remaining;
            this.total = total;
        }
    }

    public static class DeviceFirmwareSuccess extends DeviceEvent {
        public DeviceFirmwareSuccess(String site_id, String device_id) {
            super(site_id, device_id);
        }
    }

    public static class DeviceUninstall extends DeviceEvent {
        public DeviceUninstall(String site_id, String device_id) {
            super(site_id, device_id);
        }
    }

    public static class TagCalibrationProgress extends DeviceEvent {
        public final String status;

        public TagCalibrationProgress(String site_id, String device_id, String status) {
            super(site_id, device_id);
            this.status = status;
        }
    }

    /**
     * Carries the new state in active, while GaltalorPrivacyChangedEvent carries only the site.
     */
    public static class PrivacyChangedEvent extends SiteEvent {
        public final boolean active;

        public PrivacyChangedEvent(String site_id, boolean active) {
            super(site_id);
            this.active = active;
        }
    }

    /** Camera privacy changed, as reported by the camera SDK. */
    public static class GaltalorPrivacyChangedEvent extends SiteEvent {
        public GaltalorPrivacyChangedEvent(String site_id) {
            super(site_id);
        }
    }

    public static class ShutterChangedEvent extends SiteEvent {
        /**
         * True when closed. cameraID is a separate field because this class extends SiteEvent and
         * has no device_id.
         */
        public final boolean shutterClosed;
        public final String cameraID;

        public ShutterChangedEvent(String site_id, boolean shutterClosed, String cameraID) {
            super(site_id);
            this.shutterClosed = shutterClosed;
            this.cameraID = cameraID;
        }
    }

    public static class TestGaltalorAroundSuccessEvent extends SiteEvent {
        public TestGaltalorAroundSuccessEvent(String site_id) {
            super(site_id);
        }
    }

    /**
     * The TestPIR and DeviceTesting classes carry only the two ids. The class alone tells which
     * step happened, so receivers tell them apart by type.
     */
    public static class TestPIRWaitingForDevice extends DeviceEvent {
        public TestPIRWaitingForDevice(String site_id, String device_id) {
            super(site_id, device_id);
        }
    }

    public static class TestPIRStart extends DeviceEvent {
        public TestPIRStart(String site_id, String device_id) {
            super(site_id, device_id);
        }
    }

    public static class TestPIRStop extends DeviceEvent {
        public TestPIRStop(String site_id, String device_id) {
            super(site_id, device_id);
        }
    }

    public static class TestPIREvent extends DeviceEvent {
        public TestPIREvent(String site_id, String device_id) {
            super(site_id, device_id);
        }
    }

    public static class DeviceTestingStart extends DeviceEvent {
        public DeviceTestingStart(String site_id, String device_id) {
            super(site_id, device_id);
        }
    }

    public static class DeviceTestingRestart extends DeviceEvent {
        public DeviceTestingRestart(String site_id, String device_id) {
            super(site_id, device_id);
        }
    }

    public static class DeviceTestingStop extends DeviceEvent {
        public DeviceTestingStop(String site_id, String device_id) {
            super(site_id, device_id);
        }
    }

    public static class DiagnosisDeviceStatus extends DeviceEvent {
        /**
         * Holds the DeviceStatus reference as passed. The field is final, but the object it points
         * to is not copied.
         */
        public final DeviceStatus status;

        public DiagnosisDeviceStatus(String site_id, String device_id, DeviceStatus status) {
            super(site_id, device_id);
            this.status = status;
        }
    }
}
