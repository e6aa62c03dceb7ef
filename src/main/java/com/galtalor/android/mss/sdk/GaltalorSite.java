/*
 * Models one site from the API: its label, id, timezone and devices. getDevice searches the
 * devices already held on the site. getDevices fetches the site's device list, gives each device
 * the site's time zone, stores the list on the site and passes it to the callback.
 */
package com.galtalor.android.mss.sdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@JsonObject
public class GaltalorSite {
    @JsonField
    public String label;

    @JsonField
    public String site_id;

    @JsonField
    public List<GaltalorDevice> devices;

    @JsonField
    public String timezone;

    /*
	* INTERFACE
	*/

    public interface GetDevicesResult {
        void onResult(List<GaltalorDevice> object,
                      GaltalorError error);
    }

    /*
    * INFORMATIONS
    */

    public GaltalorDevice getDevice(@NonNull String deviceId){
        // The loop does not stop at a match, so with duplicate ids the last one wins; null comes
        // back when the list is null or nothing matches.
        GaltalorDevice d = null;
        if (devices != null) {
            for (GaltalorDevice itd : devices) {
                if(deviceId.equals(itd.deviceId)){
                    d = itd;
                }
            }
        }
        return d;
    }

    /*
* ACTIONS
*/
    public void getDevices(final @NonNull GetDevicesResult apiCallback) {
        Api.fetchDevices(this.site_id, new ApiCallback<GaltalorDevicesList>() {
            @Override
            void onResult(@Nullable GaltalorDevicesList object, @Nullable GaltalorError error) {
                if (object != null && object.devices != null) {
                    for (GaltalorDevice d : object.devices) {
                        // An empty or missing timezone falls back to the default zone, and an id
                        // that TimeZone does not recognise gives GMT.
                        if (TextUtils.isEmpty(timezone)) {
                            d.timeZone = TimeZone.getDefault();
                        } else {
                            d.timeZone = TimeZone.getTimeZone(timezone);
                        }
                    }
                    devices = object.devices;
                } else {
                    // On an error or an empty response, the site's devices are replaced with an
                    // empty list, so the callback never receives null.
                    devices = new ArrayList<>();
                }

                // The callback receives the list now stored on the site, and the error is passed
                // through as received.
                apiCallback.onResult(devices, error);
            }
        });
    }



}
