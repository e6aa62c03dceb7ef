package com.galtalor.android.mss.sdk;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bluelinelabs.logansquare.annotation.OnJsonParseComplete;

import java.util.ArrayList;
import java.util.List;

@JsonObject
class GaltalorDevicesList {
    @JsonField(name = "items")
    public List<GaltalorDevice> devices;

    /**
     * Runs after parsing. Each device with a known definition id is replaced by its wrapper class,
     * order is kept, any other device is kept as parsed, and null entries are left out.
     */
    @OnJsonParseComplete
    void wrapDevices() {
        if (devices != null) {
            List<GaltalorDevice> wrappedList = new ArrayList<>();

            for (GaltalorDevice device : devices) {
                if (device == null) {
                    continue;
                }

                String id = device.deviceDefinition == null
                        ? null : device.deviceDefinition.device_definition_id;
                switch (id == null ? "" : id) {
                    case "mss_aio_1":
                        wrappedList.add(new GaltalorAllInOne(device));
                        break;
                    case "mss_camera_galtalor_1":
                        wrappedList.add(new GaltalorCamera(device));
                        break;
                    default:
                        wrappedList.add(device);
                        break;
                }
            }

            // The list is replaced rather than edited in place. A null list (no "items" or a
            // non-array value) stays null.
            devices = wrappedList;
        }
    }
}
