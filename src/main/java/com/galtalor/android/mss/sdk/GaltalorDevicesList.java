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
     * order is kept, and any other device is kept as parsed.
     */
    @OnJsonParseComplete
    void wrapDevices() {
        if (devices != null) {
            List<GaltalorDevice> wrappedList = new ArrayList<>();

            for (GaltalorDevice device : devices) {

                switch (device.deviceDefinition.device_definition_id) {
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
