/*
 * Loads the current site's cameras in stages: it fetches the site's devices from the API, builds
 * one item per camera or all-in-one device, and then completes Arcsoft login and Galtalor device
 * binding separately. Two done flags track the backends. notifyFinishIfDone reports finish only
 * when both are set, and then resets them. Any failure sets the failed flag, which stays set until
 * the next start. Items are held in insertion-ordered maps, so getCameraItems returns them in
 * device-list order.
 */
package com.galtalor.android.buzz.common.camera;

import android.support.annotation.Nullable;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.mss.sdk.Galtalor;
import com.galtalor.android.mss.sdk.GaltalorDevice;
import com.galtalor.android.mss.sdk.GaltalorError;
import com.galtalor.android.mss.sdk.GaltalorImpl;
import com.galtalor.android.mss.sdk.GaltalorSite;
import com.galtalor.android.mss.sdk.GaltalorVideoDevice;
import com.galtalor.video.mylibraryvideo.core.ArcsoftCameraListCallback;
import com.galtalor.video.mylibraryvideo.core.ArcsoftLoginCallback;
import com.galtalor.video.mylibraryvideo.core.CameraListManager;
import com.galtalor.video.mylibraryvideo.facade.CurrentCameraSession;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Builds the current site's camera list from its devices. It then binds Galtalor SDK devices and
 * Arcsoft camera info in parallel and reports progress to a weakly held callback.
 */
public class CameraListHelper {

    // Current state
    private boolean galtalorDone = false;
    private boolean arcsoftDone = false;
    /**
     * Set by any notifyFailure and cleared only by start, so one backend failing marks the whole
     * load as failed even if the other succeeds.
     */
    private boolean failed = false;

    // Maps to camera objects
    private LinkedHashMap<String, CameraItem> cameraItemsByDeviceId = new LinkedHashMap<>();
    /**
     * Holds the same Arcsoft objects that are stored in cameraItemsByDeviceId, keyed by src_id
     * instead.
     */
    private LinkedHashMap<String, CameraItemArcsoft> arcsoftItemsBySrcId = new LinkedHashMap<>();

    // Callbacks
    private WeakReference<CameraListCallback> callbackRef = new WeakReference<>(null);
    // Kept here, as the camera session holds a login callback weakly.
    private ArcsoftLoginCallback loginCallback;

    /**
     * Held weakly, so the caller must keep its own strong reference or events are dropped.
     */
    public void setCallback(@Nullable CameraListCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    /**
     * Start and refresh are sent before the maps are replaced, so a refresh listener still sees
     * the previous items.
     */
    public void start() {
        notifyStart();
        notifyRefresh();

        cameraItemsByDeviceId = new LinkedHashMap<>();
        arcsoftItemsBySrcId = new LinkedHashMap<>();

        failed = false;
        arcsoftDone = false;
        galtalorDone = false;

        // If this call fails, neither done flag is set, so no finish is reported for this start.
        ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSiteList((DeviceSiteList) result);
            }

            @Override
            public void onFailure(int cause, String jsonError, JSONObject content) {
                notifyFailure();
            }

            // Finish is reported here only if both flags are already set, for example when
            // handleSiteList found no devices for either backend.
            @Override
            public void onFinish() {
                notifyFinishIfDone();
            }

            // The list argument is not read: devices come from the session's current site, with
            // cameras first and then all-in-ones.
            private void handleSiteList(DeviceSiteList list) {
                List<DeviceSite> devices = CurrentSession.getCurrentSite().getDevices("camera");
                devices.addAll(CurrentSession.getCurrentSite().getDevices("allinone"));

                for (DeviceSite device : devices) {
                    CameraItem item;

                    if (device.isGaltalorCamera()) {
                        item = new CameraItemGaltalor(device);

                    } else {
                        item = new CameraItemArcsoft(device, device.provider_id);
                        // Non-Galtalor devices are indexed by provider_id as well, so they appear in
                        // both maps. A repeated provider_id keeps only the last item here.
                        arcsoftItemsBySrcId.put(device.provider_id, (CameraItemArcsoft) item);
                    }

                    // Keyed by device_id, so a repeated device_id keeps only the last item.
                    cameraItemsByDeviceId.put(item.device.device_id, item);
                }

                if (arcsoftItemsBySrcId.size() > 0) {
                    loginArcsoft();
                } else {
                    arcsoftDone = true;
                }

                // Galtalor count is the total minus the Arcsoft items, because every Arcsoft item is
                // also in the main map. E.g. 5 items with 2 Arcsoft gives 3.
                if (cameraItemsByDeviceId.size() - arcsoftItemsBySrcId.size() > 0) {
                    fetchGaltalorDevices();
                } else {
                    galtalorDone = true;
                }

                notifyRefresh();
            }

        }, 300);
    }

    /**
     * Binds first from whatever list the manager already holds, so items can show data before
     * login completes. It binds again after the refresh.
     */
    private void loginArcsoft() {
        bindArcsoftCameras();
        notifyRefresh();

        CurrentCameraSession
                .getInstance()
                .getArcsoft()
                .login(CurrentSession.getCurrentSite().short_site_id, CurrentSession.getCurrentSite().token, loginCallback = new ArcsoftLoginCallback() {
                    @Override
                    public void onSuccess() {
                        refreshArcsoftCameras();
                    }

                    @Override
                    public void onFailure() {
                        // Marked done even on failure, so finish can still be reported once Galtalor
                        // completes.
                        arcsoftDone = true;
                        notifyFailure();
                        notifyFinishIfDone();
                    }

                    @Override
                    public void onAttempt(String shortSiteId, String siteToken, int currentAttempt) {}
                });
    }

    private void refreshArcsoftCameras() {
        CurrentCameraSession
                .getInstance()
                .getArcsoft()
                .refreshCameraList(new ArcsoftCameraListCallback() {
                    @Override
                    public void onSuccess() {
                        // Rebinding with the refreshed list comes before marking Arcsoft done, so
                        // the refresh and finish callbacks see the bound cameras.
                        bindArcsoftCameras();
                        arcsoftDone = true;
                        notifyRefresh();
                        notifyFinishIfDone();
                    }

                    @Override
                    public void onFailure() {
                        arcsoftDone = true;
                        notifyFailure();
                        notifyFinishIfDone();
                    }
                });
    }

    private void bindArcsoftCameras() {
        final List<CameraListManager.CameraData> list = CurrentCameraSession.getInstance().getArcsoft().getCameraListManager().getCameraList();

        // Items whose src_id is not in the list keep their current camera, which is null after a
        // fresh start. Cameras with an unknown src_id are ignored.
        for (CameraListManager.CameraData cameraData : list) {
            CameraItemArcsoft item = arcsoftItemsBySrcId.get(cameraData.cameraInfo.getSrcId());
            if (item != null) {
                item.camera = cameraData.cameraInfo;
            }
        }
    }

    public CameraItem[] getCameraItems() {
        // Returns a new array, so later map changes don't alter it. Arcsoft items appear once here
        // because this map is keyed by device_id.
        return cameraItemsByDeviceId.values().toArray(new CameraItem[cameraItemsByDeviceId.size()]);
    }

    private void fetchGaltalorDevices() {
        Galtalor.getSite(CurrentSession.getCurrentSite().site_id, new GaltalorImpl.GetSiteResult() {
            @Override
            public void onResult(GaltalorSite galtalorSite, GaltalorError galtalorError) {
                // A null site ends the Galtalor side as a failure.
                if (galtalorSite == null) {
                    galtalorDone = true;
                    notifyFailure();
                    notifyFinishIfDone();

                } else {
                    galtalorSite.getDevices(new GaltalorSite.GetDevicesResult() {
                        @Override
                        public void onResult(List<GaltalorDevice> devices, GaltalorError error) {
                            // Done is set before any notification, so a null device list still
                            // ends the Galtalor side, but as a failure.
                            galtalorDone = true;
                            if (devices != null) {
                                bindGaltalorDevices(devices);
                                notifyRefresh();
                            } else {
                                notifyFailure();
                            }
                            notifyFinishIfDone();
                        }
                    });
                }
            }
        });
    }

    private void bindGaltalorDevices(List<GaltalorDevice> devices) {
        for (GaltalorDevice device : devices) {
            // SDK devices that have no item with a matching device_id are ignored.
            CameraItem item = cameraItemsByDeviceId.get(device.getDeviceId());
            // Only items created as Galtalor are bound, and only to SDK devices that are video
            // devices.
            if (item != null && item instanceof CameraItemGaltalor) {
                CameraItemGaltalor item_galtalor = (CameraItemGaltalor)item;
                if (device instanceof GaltalorVideoDevice) {
                    item_galtalor.camera = (GaltalorVideoDevice)device;
                }
            }
        }
    }

    // --------------------

    @Nullable
    public CameraItemArcsoft getArcsoftCameraItem(String src_id) {
        return arcsoftItemsBySrcId.get(src_id);
    }

    @Nullable
    public CameraItem getCameraItem(String deviceId) {
        return cameraItemsByDeviceId.get(deviceId);
    }

    @Nullable
    public CameraItemGaltalor getGaltalorCameraItem(String deviceId) {
        CameraItem item = cameraItemsByDeviceId.get(deviceId);
        // Returns null both for unknown ids and for ids that belong to Arcsoft items.
        return item != null && item instanceof CameraItemGaltalor ? (CameraItemGaltalor)item : null;
    }

    public boolean hasArcsoftCamera() {
        return arcsoftItemsBySrcId.size() > 0;
    }

    public boolean hasFailure() { return failed; }

    // --------------------

    private void notifyStart() {
        CameraListCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onCameraListStart();
        }
    }

    private void notifyRefresh() {
        CameraListCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onCameraListRefresh();
        }
    }

    /**
     * For example, Galtalor finishing first leaves Arcsoft's flag false and nothing happens; when
     * Arcsoft then finishes, both flags are true, they are reset and finish fires. If the callback
     * has been collected, the flags are not reset.
     */
    private void notifyFinishIfDone() {
        final CameraListCallback callback = callbackRef.get();
        if (callback != null && galtalorDone && arcsoftDone) {
            galtalorDone = false;
            arcsoftDone = false;
            callback.onCameraListFinish();
        }
    }

    private void notifyFailure() {
        // The flag is set even when no callback is alive. This can run once for each backend in
        // the same load.
        failed = true;
        CameraListCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onCameraListFailure();
        }
    }

}
