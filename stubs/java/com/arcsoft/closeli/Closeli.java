// Stand-in for the camera maker's cloud SDK (not available): renders no video. Login and the camera list go to the
// camera cloud (ServerConfig.getCloudServer(), served by the cloud stand-in): the site's short id and site token sign
// in, and the account's cameras are the site's third-party cameras there (name, online, versions, recording days).
// Settings, clips and cameras added by QR code are kept here; a camera switched off stays offline. Clips are fetched
// from the camera cloud. Timelines are made up from the times asked: in every 4-hour block one hour is recorded, with a
// motion and a sound event in it.
package com.arcsoft.closeli;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;

import com.arcsoft.closeli.addcamera.AddCameraByQrCodeTask;
import com.arcsoft.closeli.addcamera.AddCameraResult;
import com.arcsoft.closeli.cloud.GetFavoriteInfoTask;
import com.arcsoft.closeli.cloud.GetTimelineEventListTask;
import com.arcsoft.closeli.cloud.GetTimelineSectionListTask;
import com.arcsoft.closeli.cloud.MakeTimelineClipResult;
import com.arcsoft.closeli.esd.CameraSettingParams;
import com.arcsoft.closeli.esd.CameraSettingResult;
import com.arcsoft.closeli.esd.GetCameraListResult;
import com.arcsoft.closeli.fullrelay.TcpBufferManager;
import com.arcsoft.closeli.model.CameraInfo;
import com.arcsoft.closeli.model.CameraUpdateInfo;
import com.arcsoft.closeli.model.CloseliServiceDetailsInfo;
import com.arcsoft.closeli.model.EventInfo.EventType;
import com.arcsoft.closeli.model.LoginResult;
import com.arcsoft.closeli.model.MagicZoomInfo;
import com.arcsoft.closeli.model.MechanicalShutterInfo;
import com.arcsoft.closeli.model.TimelineEventInfo;
import com.arcsoft.closeli.model.TimelineSectionInfo;
import com.arcsoft.closeli.model.VideoClipInfo;
import com.arcsoft.closeli.p2p.OnCameraMessageListener;
import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.closeli.player.LivePreviewVideoPlayer;
import com.arcsoft.closeli.qrcode.QRCodeInfo;
import com.arcsoft.esd.ServiceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All state sits in static fields guarded by lock: accounts maps each signed-in id to its cameras
 * by srcId, and account and token name the current session. init must come first, since
 * loginWithToken refuses without a product key. loginWithToken then fetches the camera list, and
 * later calls find cameras through camera(), which searches only the current account and ignores
 * case. getCameraList fetches again on every call, keeps QR-added cameras and the switchedOff flag
 * across fetches, and ends the session when the token is refused. Timeline and clip queries copy
 * their data under the lock, then hand it to a task that reports through the callback.
 */
public final class Closeli {

    private static final int OK = 0;
    private static final int ERR_INVALID_PARAM = 101;
    private static final int ERR_TOKEN = 201;
    private static final int ERR_NETWORK = 4097;
    private static final int ERR_CAMERA_UNREACHABLE = 4099;
    private static final int ERR_NO_PRODUCT_KEY = 4100;
    private static final int ERR_NOT_LOGGED_IN = 4102;
    private static final long MINUTE = 60000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR, BLOCK = 4 * HOUR;

    private static final Object lock = new Object();
    private static final Map<String, Map<String, Camera>> accounts = new HashMap<>();
    private static Context context;
    private static String productKey;
    private static String account, token;
    private static int lastCameraNumber = 2;
    private static long lastFileId = 1000;

    /** A camera as the stand-in cloud keeps it. */
    private static final class Camera {
        final String srcId;
        String name, version = "", firmware = "";
        boolean online, switchedOff, byQrCode;
        int serviceId, dvrDays;
        final CameraSettingParams settings = new CameraSettingParams();
        final List<TimelineEventInfo> shutterEvents = new ArrayList<>();
        final List<VideoClipInfo> clips = new ArrayList<>();

        Camera(int number, boolean online, int dvrDays) {
            this(String.format("xxxxS_%012d", number), "Camera " + number, online, dvrDays);
            byQrCode = true;
        }

        Camera(String srcId, String name, boolean online, int dvrDays) {
            this.srcId = srcId;
            this.name = name;
            this.online = online;
            this.serviceId = dvrDays > 0 ? 1 : 0;
            this.dvrDays = dvrDays;
            settings.setSrcId(srcId);
            settings.setCameraSsid("HomeNetwork");
            settings.setCameraMicrophone(1);
            settings.setHdVideo(1);
            settings.setLedTurnedOn(true);
            settings.setMechanicalShutter(true);
            settings.setMotionSensitivity(70);
            settings.setNightMode(2);
        }

        CameraInfo info() {
            return new CameraInfo(srcId, name, "US", "https://thumbnail.closeli.invalid/" + srcId, online,
                    settings.getMechanicalShutter(), serviceId, serviceId);
        }
    }

    private Closeli() {
    }

    public static void enableDebugLog(boolean enable) {
        Log.enabled = enable;
    }

    public static String getSdkVersion() {
        return "stand-in 1.0";
    }

    /** The stand-in checks no signature, so the secret is not used. */
    public static void init(Context ctx, String key, String secret, ServerConfig.ServerType server) {
        synchronized (lock) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            productKey = key;
            ServerConfig.serverType = server;
        }
    }

    public static void uninit() {
        synchronized (lock) {
            context = null;
            productKey = null;
            account = null;
        }
    }

    public static String getProductKey() {
        return productKey;
    }

    /**
     * Refused (201, and logged out) when the camera cloud does not know the token for that site, 4097 when it can't be
     * reached, 4100 before init. The last flag is not used by the stand-in.
     */
    public static LoginResult loginWithToken(String id, String token, boolean reserved) {
        synchronized (lock) {
            if (TextUtils.isEmpty(productKey)) return new LoginResult(ERR_NO_PRODUCT_KEY, id);
            account = null;
            Closeli.token = null;
            int code = TextUtils.isEmpty(id) || TextUtils.isEmpty(token) ? ERR_TOKEN : fetchCameras(id, token);
            if (code != OK) return new LoginResult(code, id);
            account = id;
            Closeli.token = token;
            Log.d("Closeli", "logged in " + id);
            return new LoginResult(OK, id);
        }
    }

    /** Reads the account's cameras from the camera cloud into its state; 201 when refused. Call with lock held. */
    private static int fetchCameras(String id, String token) {
        JSONArray list;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ServerConfig.getCloudServer() + "/closeli/"
                    + URLEncoder.encode(id, "UTF-8") + "/cameras?token=" + URLEncoder.encode(token, "UTF-8")).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            if (c.getResponseCode() == 401) return ERR_TOKEN;
            if (c.getResponseCode() != 200) return ERR_NETWORK;
            try (InputStream in = c.getInputStream()) {
                list = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("cameras");
            }
        } catch (IOException | JSONException e) {
            Log.info("Closeli", e, "fetchCameras");
            return ERR_NETWORK;
        }
        Map<String, Camera> old = accounts.containsKey(id) ? accounts.get(id) : new LinkedHashMap<String, Camera>();
        Map<String, Camera> cameras = new LinkedHashMap<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            String srcId = o.optString("src_id");
            Camera c = old.containsKey(srcId) ? old.get(srcId) : new Camera(srcId, "", true, 0);
            c.name = o.isNull("name") ? "" : o.optString("name");
            c.online = o.optBoolean("online") && !c.switchedOff;
            c.version = o.isNull("version") ? "" : o.optString("version");
            c.firmware = o.isNull("firmware_version") ? "" : o.optString("firmware_version");
            c.dvrDays = o.optInt("cvr_span");
            c.serviceId = c.dvrDays > 0 ? 1 : 0;
            cameras.put(srcId, c);
        }
        for (Camera c : old.values()) {
            if (c.byQrCode && !cameras.containsKey(c.srcId)) cameras.put(c.srcId, c);
        }
        accounts.put(id, cameras);
        return OK;
    }

    public static void logout() {
        synchronized (lock) {
            account = null;
            token = null;
        }
    }

    /** The camera of the logged-in account, or null. Call with lock held. */
    private static Camera camera(String srcId) {
        if (account == null || srcId == null) return null;
        for (Camera c : accounts.get(account).values()) {
            if (c.srcId.equalsIgnoreCase(srcId)) return c;
        }
        return null;
    }

    /** Used by the stand-in player to tell whether a live stream can start. */
    public static boolean isCameraOnline(String srcId) {
        synchronized (lock) {
            Camera c = camera(srcId);
            return c != null && c.online;
        }
    }

    /** Restarts a camera (offline, then online again) or switches it off for good; 4099 when it cannot be reached. */
    public static int powerCamera(String srcId, boolean restart) {
        synchronized (lock) {
            Camera c = camera(srcId);
            if (c == null || !c.online) return ERR_CAMERA_UNREACHABLE;
            c.online = restart;
            c.switchedOff = !restart;
            P2pManager.getInstance().deliverPresence(c.srcId, false);
            if (restart) P2pManager.getInstance().deliverPresence(c.srcId, true);
            return OK;
        }
    }

    public static GetCameraListResult getCameraList() {
        synchronized (lock) {
            int code = account == null ? ERR_NOT_LOGGED_IN : fetchCameras(account, token);
            if (code == ERR_TOKEN) account = null; // the cloud ended the session
            if (code != OK) return new GetCameraListResult(code == ERR_TOKEN ? ERR_NOT_LOGGED_IN : code, null);
            List<CameraInfo> list = new ArrayList<>();
            for (Camera c : accounts.get(account).values()) list.add(c.info());
            return new GetCameraListResult(OK, list);
        }
    }

    /** A copy of the settings the cloud last got from the camera, or null for an unknown camera. */
    public static CameraSettingParams getCameraSettings(Context ctx, CameraInfo info) {
        synchronized (lock) {
            Camera c = camera(info.getSrcId());
            if (c == null) return null;
            CameraSettingParams copy = new CameraSettingParams();
            copy.setSrcId(c.srcId);
            copy.setCameraSsid(c.settings.getCameraSsid());
            for (CameraSettingParams.CameraSettingType type : CameraSettingParams.CameraSettingType.values()) {
                apply(type, c.settings, copy);
            }
            return copy;
        }
    }

    /** Takes the value of the given type from params; an offline camera cannot take it (4099). */
    public static CameraSettingResult changeCameraSettings(Context ctx, CameraSettingParams.CameraSettingType type,
                                                           CameraSettingParams params) {
        synchronized (lock) {
            if (account == null) return new CameraSettingResult(ERR_NOT_LOGGED_IN);
            Camera c = camera(params.getSrcId());
            if (c == null || !c.online) return new CameraSettingResult(ERR_CAMERA_UNREACHABLE);
            boolean wasOpen = c.settings.getMechanicalShutter();
            apply(type, params, c.settings);
            boolean open = c.settings.getMechanicalShutter();
            if (open != wasOpen) {
                long now = System.currentTimeMillis();
                c.shutterEvents.add(new TimelineEventInfo(c.srcId + "-shutter-" + now,
                        open ? EventType.ShutterOpened : EventType.ShutterClosed, "shutter", "", now, now,
                        timelineServer(), 2, null, 0));
                P2pManager.getInstance().deliver(OnCameraMessageListener.MessageType.MechanicalShutter,
                        new MechanicalShutterInfo(c.srcId, open));
            }
            return new CameraSettingResult(OK);
        }
    }

    private static void apply(CameraSettingParams.CameraSettingType type, CameraSettingParams from, CameraSettingParams to) {
        switch (type) {
            case CameraMicrophone:
                to.setCameraMicrophone(from.getCameraMicrophone());
                break;
            case HdVideoStreaming:
                to.setHdVideo(from.getHdVideo());
                break;
            case LED:
                to.setLedTurnedOn(from.getLedTurnedOn());
                break;
            case MechanicalShutter:
                to.setMechanicalShutter(from.getMechanicalShutter());
                break;
            case MotionRegion:
                to.setMotionRegions(from.getMotionRegions(), false);
                break;
            case MotionSensitivity:
                to.setMotionSensitivity(from.getMotionSensitivity());
                break;
            case NightMode:
                to.setNightMode(from.getNightMode());
                break;
        }
    }

    /** Versions of the known cameras among those given; null when logged out. */
    public static List<CameraUpdateInfo> checkCameraUpdate(List<CameraInfo> cameras) {
        synchronized (lock) {
            if (account == null) return null;
            List<CameraUpdateInfo> result = new ArrayList<>();
            for (CameraInfo info : cameras) {
                Camera c = camera(info.getSrcId());
                if (c != null) result.add(new CameraUpdateInfo(c.srcId, c.version, c.firmware));
            }
            return result;
        }
    }

    public static CloseliServiceDetailsInfo getCloseliServiceDetailsInfo(CameraInfo info) {
        synchronized (lock) {
            Camera c = camera(info.getSrcId());
            if (c == null) return null;
            List<ServiceInfo> services = new ArrayList<>();
            if (c.dvrDays > 0) {
                ServiceInfo service = new ServiceInfo();
                service.iServiceID = c.serviceId;
                service.iDVRDays = c.dvrDays;
                services.add(service);
            }
            return new CloseliServiceDetailsInfo(services);
        }
    }

    public static GetCameraThumbnailResult getCameraThumbnail(CameraInfo info, TcpBufferManager.ITcpBufferWrapper tcp, String path) {
        return thumbnail(info, path);
    }

    public static GetCameraThumbnailResult getCameraThumbnail(CameraInfo info, String url, String path) {
        return thumbnail(info, path);
    }

    /** Writes a plain grey picture to path; only an online camera gives one. */
    private static GetCameraThumbnailResult thumbnail(CameraInfo info, String path) {
        if (!isCameraOnline(info.getSrcId())) return new GetCameraThumbnailResult(false);
        Bitmap picture = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF808080);
        return new GetCameraThumbnailResult(writeJpeg(picture, new File(path)));
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            Log.info("Closeli", e, "writeJpeg");
            return false;
        }
    }

    private static String timelineServer() {
        return "timeline-v" + ServerConfig.getTimelineVersion() + ".closeli.invalid";
    }

    /** Start of the recorded hour of each 4-hour block that overlaps from..to, within the camera's recording days. */
    private static List<Long> recordedHours(Camera c, long from, long to) {
        List<Long> starts = new ArrayList<>();
        from = Math.max(from, System.currentTimeMillis() - c.dvrDays * DAY);
        for (long block = Math.floorDiv(from, BLOCK) * BLOCK; block < to; block += BLOCK) {
            long start = block + HOUR;
            if (start < to && start + HOUR > from) starts.add(start);
        }
        return starts;
    }

    public static void getTimelineSections(CameraInfo info, long from, long to,
                                           GetTimelineSectionListTask.GetTimelineSectionListCallback callback) {
        List<TimelineSectionInfo> sections = null;
        synchronized (lock) {
            Camera c = camera(info.getSrcId());
            if (c != null) {
                sections = new ArrayList<>();
                for (long start : recordedHours(c, from, to)) {
                    sections.add(new TimelineSectionInfo(c.srcId + "-" + start, start, Math.min(start + HOUR, to),
                            timelineServer()));
                }
            }
        }
        new GetTimelineSectionListTask(sections, callback).execute();
    }

    public static void getTimelineEvents(CameraInfo info, long from, long to,
                                         GetTimelineEventListTask.GetTimelineEventListCallback callback) {
        List<TimelineEventInfo> events = null;
        synchronized (lock) {
            Camera c = camera(info.getSrcId());
            if (c != null) {
                events = new ArrayList<>();
                String thumbnails = eventThumbnails();
                for (long hour : recordedHours(c, from, to)) {
                    addEvent(events, c, EventType.PIRMotion, "motion", hour + 10 * MINUTE, 30000, from, to, thumbnails);
                    addEvent(events, c, EventType.Sound, "sound", hour + 40 * MINUTE, 10000, from, to, thumbnails);
                }
                for (TimelineEventInfo e : c.shutterEvents) {
                    if (e.getStartTime() >= from && e.getStartTime() <= to) events.add(e);
                }
            }
        }
        new GetTimelineEventListTask(events, callback).execute();
    }

    private static void addEvent(List<TimelineEventInfo> events, Camera c, EventType type, String name, long start,
                                 long length, long from, long to, String thumbnails) {
        if (start >= from && start + length <= to) {
            events.add(new TimelineEventInfo(c.srcId + "-" + name + "-" + start, type, name, "", start, start + length,
                    timelineServer(), 2, thumbnails, 3));
        }
    }

    /** A shared picture of 3 stacked 90-pixel frames for every event, made once. Call with lock held. */
    private static String eventThumbnails() {
        if (context == null) return null;
        File file = new File(context.getCacheDir(), "closeli_event_thumbnails.jpg");
        if (!file.exists()) {
            Bitmap frames = Bitmap.createBitmap(160, 270, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frames);
            Paint paint = new Paint();
            for (int i = 0; i < 3; i++) {
                paint.setColor(0xFF606060 + i * 0x202020);
                canvas.drawRect(0, i * 90, 160, (i + 1) * 90, paint);
            }
            writeJpeg(frames, file);
        }
        return file.getPath();
    }

    /** Cuts a clip of start..end; it stays listed until removed. */
    public static MakeTimelineClipResult makeTimelineClips(CameraInfo info, String name, long start, long end) {
        synchronized (lock) {
            if (account == null) return new MakeTimelineClipResult(ERR_NOT_LOGGED_IN, new long[0]);
            Camera c = camera(info.getSrcId());
            if (c == null || end <= start) return new MakeTimelineClipResult(ERR_INVALID_PARAM, new long[0]);
            long id = ++lastFileId;
            c.clips.add(new VideoClipInfo(String.valueOf(id), ServerConfig.getCloudServer() + "/closeli/" + account + "/clip/" + c.srcId
                    + "/" + id + "_" + name + "_" + start + "_" + end + ".mp4?token=" + Uri.encode(token)));
            return new MakeTimelineClipResult(OK, new long[] { id });
        }
    }

    public static void getTimelineClips(CameraInfo info, GetFavoriteInfoTask.GetSavedTimelineClipsCallback callback) {
        List<VideoClipInfo> clips;
        synchronized (lock) {
            Camera c = camera(info.getSrcId());
            clips = c == null ? null : new ArrayList<>(c.clips);
        }
        new GetFavoriteInfoTask(clips, callback).execute();
    }

    public static int removeTimelineClips(CameraInfo info, VideoClipInfo clip) {
        synchronized (lock) {
            Camera c = camera(info.getSrcId());
            if (c != null) {
                for (Iterator<VideoClipInfo> it = c.clips.iterator(); it.hasNext(); ) {
                    if (it.next().getFileId().equals(clip.getFileId())) {
                        it.remove();
                        return OK;
                    }
                }
            }
            return ERR_INVALID_PARAM;
        }
    }

    /** The camera zooms itself; its live players report zoom on while the ratio is above 1000. */
    public static int setMagicZoom(CameraInfo info, MagicZoomInfo zoom) {
        if (!isCameraOnline(info.getSrcId())) return ERR_CAMERA_UNREACHABLE;
        LivePreviewVideoPlayer.notifyMagicZoom(info.getSrcId(), zoom.getRatio() > 1000);
        return OK;
    }

    public static void registerCameraMessageListener(OnCameraMessageListener listener) {
        P2pManager.getInstance().addMessageListener(listener);
    }

    public static void unreigsterCameraMessageListener(OnCameraMessageListener listener) {
        P2pManager.getInstance().removeMessageListener(listener);
    }

    /** Blocks until the camera scanned the code (see AddCameraByQrCodeTask); the camera then joins the account online. */
    public static AddCameraResult addCameraByQrCode(QRCodeInfo info, int width, int height,
                                                    AddCameraByQrCodeTask.IAddCameraByQrCodeCallback callback) {
        synchronized (lock) {
            if (TextUtils.isEmpty(productKey)) return new AddCameraResult(ERR_NO_PRODUCT_KEY, null);
            if (account == null) return new AddCameraResult(ERR_NOT_LOGGED_IN, null);
        }
        AddCameraResult result = new AddCameraByQrCodeTask(info, width, height, callback).start();
        if (result.getCode() == OK) {
            synchronized (lock) {
                if (account == null) return new AddCameraResult(ERR_NOT_LOGGED_IN, null);
                Camera c = new Camera(++lastCameraNumber, true, 0);
                accounts.get(account).put(c.srcId, c);
                result.setDeviceId(c.srcId);
                P2pManager.getInstance().deliver(OnCameraMessageListener.MessageType.AddNewCamera, c.srcId);
            }
        }
        return result;
    }
}
