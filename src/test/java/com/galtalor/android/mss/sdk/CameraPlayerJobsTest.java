package com.galtalor.android.mss.sdk;

import static com.galtalor.android.buzz.AppTestSupport.idleFor;
import static com.galtalor.android.buzz.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galtalor.android.buzz.AppTestSupport;
import com.galtalor.android.buzz.activity.camera.GaltalorCameraActivity;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cloud.CloudStandIn;

/** The camera player jobs, opened as the home's camera list opens them, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CameraPlayerJobsTest {

    Activity dashboard;
    GaltalorCameraActivity camera;
    CameraPlayerState state;

    @Before
    public void signIn() throws Exception {
        AppTestSupport.reset();
        dashboard = AppTestSupport.signIn();
        AppTestSupport.connectWebsocket();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void finish() {
        AppTestSupport.finishAll();
    }

    // The stream starts on the device action, its URL comes over the app's websocket, the player plays live
    @Test
    public void liveStreamReachesPlaying() throws Exception {
        openLive();
        assertEquals(1, state.getPlayerMode());
        assertEquals(View.VISIBLE, view(R.id.text_status).getVisibility());
        assertEquals(camera.getString(R.string.BV_001_ttl_live), ((TextView) view(R.id.text_status)).getText().toString());
        assertEquals(View.GONE, view(R.id.offline).getVisibility());
        assertTrue(requests(0).contains("POST /v3/site/s-home/device/d-cam/action 200 stream_start"));
        assertTrue(requests(0).contains("RTMP /live/s-home/d-cam 200"));   // the player read the stream before playing
    }

    // Error path: the stream the cloud names can't be opened; the player retries and after three failures shows offline
    @Test
    public void unopenableStreamEndsOffline() throws Exception {
        CloudStandIn.control("modes", "{\"stream\":\"timeout\"}");   // the camera's own answers are held back
        openCamera();
        for (int i = 1; i <= 3; i++) {
            int starts = i;
            waitUntil("stream request " + i, 15000, () -> count(requests(0), "action 200 stream_start") == starts);
            CloudStandIn.control("push", "{\"key\":\"video.stream.ready\",\"device_id\":\"d-cam\",\"stream_url\":\"rtmp://video.service.example/live/s-home/d-gone\"}");
        }
        waitUntil("the offline view", 15000, () -> view(R.id.offline).getVisibility() == View.VISIBLE);
        assertFalse(state.isPlaybackActive() || state.isConnectTaskRunning());
        assertEquals(3, count(requests(0), "RTMP /live/s-home/d-gone 404"));
    }

    // Error path: the camera is lost, so the cloud refuses its stream; no retry loop, the offline view
    @Test
    public void lostCameraShowsOffline() throws Exception {
        AppTestSupport.changeDevice("d-cam", d -> d.getAsJsonObject("status").addProperty("device_lost", true));
        openCamera();
        waitUntil("the offline view", 15000, () -> view(R.id.offline).getVisibility() == View.VISIBLE);
        assertFalse(state.isPlaybackActive() || state.isConnectTaskRunning());
        assertEquals(1, count(requests(0), "action 503"));
    }

    // Error path: the camera never reports its stream ready; after the command's 30 s the player gives up
    @Test
    public void streamNeverReadyTimesOutToOffline() throws Exception {
        CloudStandIn.control("modes", "{\"stream\":\"timeout\"}");
        openCamera();
        waitUntil("the start request", 10000, () -> requests(0).contains("action 200 stream_start"));
        assertTrue(state.isConnectTaskRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(state.isPlaybackActive() || state.isConnectTaskRunning());
        assertEquals(View.VISIBLE, view(R.id.offline).getVisibility());
    }

    // Shutter, sound recording and HD from the player's toolbar
    @Test
    public void toolbarClosesShutterMutesAndChangesVideoMode() throws Exception {
        openLive();
        // a rotation keeps the player: the activity lays itself out for landscape (no toolbar, no library button) and back
        AppTestSupport.rotate("+land");
        assertEquals(View.GONE, view(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, view(R.id.toggle_library).getVisibility());
        assertSame(camera, AppTestSupport.rotate("+port"));
        assertEquals(View.VISIBLE, view(R.id.toolbar).getVisibility());
        click(R.id.container_privacy);
        waitUntil("the privacy view", 15000, () -> view(R.id.privacy).getVisibility() == View.VISIBLE);
        assertEquals("closed", AppTestSupport.device("d-cam").getAsJsonObject("status").get("shutter_state").getAsString());
        assertFalse(state.isPlaybackActive());

        click(R.id.container_sound);
        waitUntil("the mic change", 15000, () -> !state.isMicTaskRunning());
        assertFalse(AppTestSupport.device("d-cam").getAsJsonObject("settings").getAsJsonObject("global").get("sound_recording_enabled").getAsBoolean());
        assertTrue(view(R.id.container_sound).isActivated());

        boolean hd = camera.getCamera().getVideoMode().equals("HD");
        click(R.id.container_videomode);
        AppTestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(hd ? R.id.bubble_sd : R.id.bubble_hd));
        waitUntil("the video mode change", 15000, () -> !state.isVideoModeTaskRunning());
        assertEquals(!hd, AppTestSupport.device("d-cam").getAsJsonObject("settings").getAsJsonObject("global").get("hdvideo_enabled").getAsBoolean());
        assertEquals(hd ? "SD" : "HD", camera.getCamera().getVideoMode());
    }

    // An HD change the cloud reports for the camera changes its cached HD setting, not its motion detection
    @Test
    public void cloudHdChangeUpdatesTheCachedHdSetting() throws Exception {
        openLive();
        CloudStandIn.control("push", "{\"key\":\"device.setting.change\",\"device_id\":\"d-cam\",\"hd_video_enabled\":false}");
        waitUntil("the HD change", 10000, () -> !Api.findVideoDevice("s-home", "d-cam").settings.globalSettings.hdvideoEnabled);
        assertTrue(Api.findVideoDevice("s-home", "d-cam").settings.globalSettings.detectionEnabled);
    }

    // A position in the recorded timeline plays its sequence; back to live plays live again; a sequence played to its
    // end moves on (to live: the camera recorded nothing after it)
    @Test
    public void timelinePositionPlaysRecordedSequenceThenBackToLive() throws Exception {
        openLive();
        // the zoom bar shows the timeline's zoom: a tap on its middle zooms the timeline and opens no library
        TimelineView timeline = (TimelineView) view(R.id.timeline);
        long span = org.robolectric.util.ReflectionHelpers.getField(timeline, "windowSpan");
        click(R.id.container_zoom);
        AppTestSupport.tap(view(R.id.seekbar));
        assertTrue((long) org.robolectric.util.ReflectionHelpers.getField(timeline, "windowSpan") != span);
        assertTrue(camera.getSupportFragmentManager().findFragmentByTag("lib") == null);
        GaltalorTimelineEventManager events = camera.getManager().getTimelineEventManager(camera.getCamera());
        waitUntil("the timeline", 15000, () -> events.findSequenceById("seq-d-cam-1") != null);
        long at = (events.findSequenceById("seq-d-cam-1").start_time + 60) * 1000L;
        ((TimelineFragment) fragment(R.id.camera_timeline)).onNewUserPosition(at);
        waitUntil("the sequence playing", 15000, () -> state.getPlayerMode() == 2 && state.isPlaybackActive() && !state.isConnectTaskRunning());
        assertEquals("seq-d-cam-1", state.getSequenceId());
        assertEquals(View.VISIBLE, view(R.id.text_status).getVisibility());
        String log = requests(0);   // the playlist, then its first segment, read before playing
        int playlist = log.indexOf("GET /site/s-home/timeline/d-cam/sequence/seq-d-cam-1/master.m3u8 200");
        assertTrue(playlist >= 0 && log.indexOf("GET /site/s-home/timeline/d-cam/sequence/seq-d-cam-1/seg0.ts 200") > playlist);

        click(R.id.container_backtolive);
        waitUntil("live again", 15000, () -> state.getPlayerMode() == 1 && state.isPlaybackActive() && !state.isConnectTaskRunning());

        ((TimelineFragment) fragment(R.id.camera_timeline)).onNewUserPosition((events.findSequenceById("seq-d-cam-1").endTime() - 30) * 1000L);
        waitUntil("the sequence's last 30 s", 15000, () -> state.getPlayerMode() == 2 && state.isPlaybackActive() && !state.isConnectTaskRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(2, state.getPlayerMode());   // not before its end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("live after the sequence", 15000, () -> state.getPlayerMode() == 1 && state.isPlaybackActive() && !state.isConnectTaskRunning());
    }

    // The library lists the day's recorded events; tapping one plays it; at its end (a camera that records only its
    // events) the player offers the previous, the same and the next event
    @Test
    public void libraryListsEventsByDayAndPlaysOne() throws Exception {
        AppTestSupport.changeDevice("d-cam", d -> d.addProperty("cvr_span", 0));
        openLive();
        GaltalorTimelineEventManager events = camera.getManager().getTimelineEventManager(camera.getCamera());
        waitUntil("the events", 15000, () -> events.findEventById("ev-d-cam-0") != null);
        click(R.id.toggle_library);
        idleFor(300);
        LibraryFragment library = (LibraryFragment) camera.getSupportFragmentManager().findFragmentByTag("lib");
        GridView[] grid = new GridView[1];
        waitUntil("the events grid", 10000, () -> {
            for (Fragment f : library.getChildFragmentManager().getFragments())
                if (f != null && f.getView() != null && ((GridView) f.getView().findViewById(R.id.events_gridview)).getCount() > 0)
                    grid[0] = (GridView) f.getView().findViewById(R.id.events_gridview);
            return grid[0] != null;
        });
        View item = grid[0].getChildAt(0);
        waitUntil("the event's picture", 10000, () -> org.robolectric.util.ReflectionHelpers.getField(item.findViewById(R.id.event_pic), "sprite") != null);
        item.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(item.getWidth(), item.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        AppTestSupport.tap(item);
        waitUntil("the event playing", 15000, () -> state.getPlayerMode() == 3 && state.isPlaybackActive() && !state.isConnectTaskRunning());
        assertEquals("ev-d-cam-1", state.getEventId());   // the day's latest first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));   // its 30 s clip
        assertFalse(view(R.id.controls).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("the event's controls", 5000, () -> view(R.id.controls).isShown());
        click(R.id.control_prev);
        waitUntil("the previous event playing", 15000, () -> state.getEventId().equals("ev-d-cam-0") && state.isPlaybackActive() && !state.isConnectTaskRunning());
    }

    // In a recorded sequence, the download sheet asks the cloud for an export and downloads the clip
    @Test
    public void exportOfRecordedClipIsDownloaded() throws Exception {
        openLive();
        GaltalorTimelineEventManager events = camera.getManager().getTimelineEventManager(camera.getCamera());
        waitUntil("the timeline", 15000, () -> events.findSequenceById("seq-d-cam-1") != null);
        ((TimelineFragment) fragment(R.id.camera_timeline)).onNewUserPosition((events.findSequenceById("seq-d-cam-1").start_time + 60) * 1000L);
        waitUntil("the sequence playing", 15000, () -> state.getPlayerMode() == 2 && state.isPlaybackActive());
        DownloadManager dm = (DownloadManager) camera.getSystemService(Context.DOWNLOAD_SERVICE);
        for (int k = 0; k < 2; k++) {
            int minutes = 2 + 3 * k, downloads = k + 1;   // 2 minutes, then 5
            click(R.id.container_download);
            idleFor(300);
            DownloadFragment sheet = (DownloadFragment) camera.getSupportFragmentManager().findFragmentByTag("DownloadFragment");
            TextView duration = sheet.getView().findViewById(R.id.txt_duration_value);
            assertEquals("01:00", duration.getText().toString());   // the sheet opens on its shortest span
            ((android.widget.SeekBar) sheet.getView().findViewById(R.id.duration_bar)).setProgress(minutes - 1);
            assertEquals(String.format("%02d:00", minutes), duration.getText().toString());
            AppTestSupport.tap(sheet.getView().findViewById(R.id.btn_download));
            waitUntil("the download", 15000, () -> shadowOf(dm).getRequestCount() == downloads);
            com.google.gson.JsonObject sent = AppTestSupport.lastRequest("GET /video/site/s-home/device/d-cam/video_export").getAsJsonObject("params");
            assertEquals(String.valueOf(minutes * 60), sent.get("duration").getAsString());   // the span, in seconds
            org.robolectric.shadows.ShadowDownloadManager.ShadowRequest saved = shadowOf(shadowOf(dm).getRequest(k));
            assertEquals("https://video.service.example/export/d-cam-" + sent.get("date").getAsString() + "-" + minutes * 60 + ".mp4", saved.getUri().toString());
            assertTrue(saved.getDestination().toString(), saved.getDestination().toString().endsWith(" " + minutes + "min.mp4"));
        }
    }

    // The user leaves the app while the export is asked for: its answer still downloads the clip, and the sheet
    // closes when the user comes back
    @Test
    public void exportAnsweredWhileTheAppIsLeftClosesTheSheetOnReturn() throws Exception {
        openLive();
        GaltalorTimelineEventManager events = camera.getManager().getTimelineEventManager(camera.getCamera());
        waitUntil("the timeline", 15000, () -> events.findSequenceById("seq-d-cam-1") != null);
        ((TimelineFragment) fragment(R.id.camera_timeline)).onNewUserPosition((events.findSequenceById("seq-d-cam-1").start_time + 60) * 1000L);
        waitUntil("the sequence playing", 15000, () -> state.getPlayerMode() == 2 && state.isPlaybackActive());
        click(R.id.container_download);
        idleFor(300);
        DownloadFragment sheet = (DownloadFragment) camera.getSupportFragmentManager().findFragmentByTag("DownloadFragment");
        AppTestSupport.tap(sheet.getView().findViewById(R.id.btn_download));
        shadowOf(Looper.getMainLooper()).idle();   // the tap's click
        assertTrue(sheet.isAdded());   // no answer yet
        ActivityController<?> player = AppTestSupport.lastStarted();
        player.pause().saveInstanceState(new Bundle()).stop();   // the Home button
        DownloadManager dm = (DownloadManager) camera.getSystemService(Context.DOWNLOAD_SERVICE);
        waitUntil("the download", 15000, () -> shadowOf(dm).getRequestCount() == 1);
        player.restart().resume();
        idleFor(300);
        assertFalse(DownloadFragment.isShowing(camera.getSupportFragmentManager()));
    }

    // Holding the talk button records the microphone (at most 5 s) and sends the clip to the camera
    @Test
    public void pushToTalkSendsTheRecording() throws Exception {
        openLive();
        click(R.id.container_mic);
        idleFor(300);
        PushToTalkFragment ptt = (PushToTalkFragment) camera.getSupportFragmentManager().findFragmentByTag("ptt");
        View button = ptt.getView().findViewById(R.id.container_ppt);
        for (int bytes : new int[] {256, 100}) {   // two presses in the same sheet
            touch(button, MotionEvent.ACTION_DOWN);
            // the prepared recorder's file gets what the microphone hears (Robolectric's recorder writes nothing)
            try (FileOutputStream mic = new FileOutputStream(new File(camera.getCacheDir(), "galtalor_ppt.tmp.aac"))) { mic.write(new byte[bytes]); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            touch(button, MotionEvent.ACTION_UP);
            waitUntil("the upload", 15000, () -> AppTestSupport.device("d-cam").has("last_ptt_bytes")
                    && AppTestSupport.device("d-cam").get("last_ptt_bytes").getAsInt() == bytes);   // the camera got the recording
        }
    }

    // The toolbar's snapshot saves the video frame as a picture
    @Test
    public void screenshotIsSavedFromTheVideo() throws Exception {
        openLive();
        ((TextureView) view(R.id.video_view)).setSurfaceTexture(new SurfaceTexture(0));   // the display gives the view its surface
        click(R.id.container_snapshot);
        idleFor(300);
        File dir = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "Galtalor");
        waitUntil("the picture", 5000, () -> count(String.join("\n", list(dir)), "Screenshot Living room camera") == 1);
    }

    // "More history" in the timeline, scrolled back to the oldest time the camera keeps, goes back to the dashboard's offers
    @Test
    public void upsellLeavesForTheOffers() throws Exception {
        openLive();
        TimelineView timeline = (TimelineView) view(R.id.timeline);
        timeline.setCurrentPosition(0);
        timeline.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(timeline.getWidth(), timeline.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        android.graphics.Rect upsell = org.robolectric.util.ReflectionHelpers.getField(timeline, "upsellRect");
        assertTrue("the upsell is drawn", upsell != null);
        int[] at = new int[2];
        timeline.getLocationInWindow(at);
        float x = at[0] + upsell.exactCenterX(), y = at[1] + upsell.exactCenterY();
        long t = android.os.SystemClock.uptimeMillis();
        assertTrue(timeline.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0)));
        timeline.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(camera.isFinishing());
        assertTrue(ServicesContext.getInstance().getRedirectFromTimeline());
    }

    // ---------------------------------------------------------------------------------------------

    /** The home's camera button, then the camera's tile in the site's camera grid it shows. */
    private void openCamera() throws Exception {
        camera = (GaltalorCameraActivity) AppTestSupport.openCameraTile(dashboard, "Living room camera");
        assertEquals("d-cam", camera.getIntent().getStringExtra("camera_id"));
        state = camera.getManager().getPlayerState();
    }

    private void openLive() throws Exception {
        openCamera();
        waitUntil("live playing", 15000, () -> state.getPlayerMode() == 1 && state.isPlaybackActive() && !state.isConnectTaskRunning());
    }

    /** A finger's touch of the given action at the middle of the view, through its window. */
    private static void touch(View view, int action) {
        android.graphics.Rect r = new android.graphics.Rect();
        assertTrue(view.getGlobalVisibleRect(r));
        long t = android.os.SystemClock.uptimeMillis();
        assertTrue(view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, r.exactCenterX(), r.exactCenterY(), 0)));
    }

    private View view(int id) { return camera.findViewById(id); }

    private Fragment fragment(int id) { return camera.getSupportFragmentManager().findFragmentById(id); }

    private void click(int id) throws InterruptedException {
        assertTrue(view(id).isEnabled());
        AppTestSupport.tap(view(id));
        idleFor(100);
    }

    /** The cloud's requests from the given log index: "METHOD path status [action]" lines. */
    private static String requests(int from) {
        try {
            JSONArray log = new JSONArray(CloudStandIn.control("log", null));
            StringBuilder sb = new StringBuilder();
            for (int i = from; i < log.length(); i++) {
                JSONObject e = log.getJSONObject(i);
                sb.append(e.getString("request")).append(' ').append(e.getInt("status")).append(' ')
                        .append(e.optJSONObject("params") == null ? "" : e.getJSONObject("params").optString("action")).append('\n');
            }
            return sb.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int count(String text, String part) { return text.split(java.util.regex.Pattern.quote(part), -1).length - 1; }

    private static String[] list(File dir) { String[] l = dir.list(); return l == null ? new String[0] : l; }
}
