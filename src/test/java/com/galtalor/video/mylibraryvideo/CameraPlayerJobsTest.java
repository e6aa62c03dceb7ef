/*
 * Drives the video library's camera player end to end under Robolectric: each test signs in, opens
 * the Garden camera from the dashboard, then works the player's screens (live view, day picker,
 * event list, clip download, talk, zoom, toolbar settings, web page and offline states) by tapping
 * views and reading back what they show, what the cloud log records and what the camera SDK's
 * settings and clips hold. Setup clears the camera session singleton and the SDK's static account
 * map before signing in, and teardown finishes every activity, so tests share no state. Most waits
 * go through until, which idles the main looper and polls a condition every 10 ms. openCamera
 * gives the player a surface holder and waits for its settings, and also for rendering when the
 * camera is online, so later steps start from a ready player.
 */
package com.galtalor.video.mylibraryvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.galtalor.android.buzz.AppTestSupport.tap;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.arcsoft.closeli.Closeli;
import com.arcsoft.closeli.cloud.GetFavoriteInfoTask;
import com.arcsoft.closeli.esd.CameraSettingParams;
import com.arcsoft.closeli.model.VideoClipInfo;
import com.galtalor.android.buzz.AppTestSupport;
import com.galtalor.video.mylibraryvideo.core.Timeline.ArcsoftCameraEvent;
import com.galtalor.video.mylibraryvideo.facade.CameraPlayerFacade;
import com.galtalor.video.mylibraryvideo.facade.Constants;
import com.galtalor.video.mylibraryvideo.facade.CurrentCameraSession;
import com.galtalor.video.mylibraryvideo.ui.CameraActivity;
import com.galtalor.video.mylibraryvideo.ui.CameraManagerFragment;
import com.galtalor.video.mylibraryvideo.ui.CameraZoomView;
import com.galtalor.video.mylibraryvideo.ui.DownloadClipActivity;
import com.galtalor.video.mylibraryvideo.ui.EventActivity;
import com.galtalor.video.mylibraryvideo.ui.SpriteImageLayout;
import com.galtalor.video.mylibraryvideo.ui.WebViewActivity;
import com.galtalor.video.mylibraryvideo.ui.ZoomIndicatorView;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudStandIn;

/**
 * The video library's player jobs, opened as the app opens them (sign in, the dashboard's camera button, the site's
 * third-party camera tile), against the cloud stand-in and the camera SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPlayerJobsTest {

    /**
     * The id the opened activity's intent must carry as "camera_id". It is also the key for the
     * camera's data in the SDK's camera list and part of the clip path matched in the cloud log.
     */
    static final String CAMERA = "xxxxS_aabbcc000011"; // the provider id of the site's "Garden camera"
    /**
     * Millisecond spans. pickDay uses them for its window around the picked day, and the clip test
     * uses them for the clip's end, start + 5 * MINUTE = start + 300000.
     */
    static final long MINUTE = 60000L, HOUR = 60 * MINUTE;

    /**
     * Used to grant permissions and as the context for reading the SDK's camera settings.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every test reaches the player from this activity, through openCamera or cameraTile.
     */
    Activity dashboard;

    @Before
    public void signIn() throws Exception {
        // All clearing, including the two reflective resets below, runs before signIn, so the
        // session and the SDK's accounts are rebuilt from the new sign-in.
        AppTestSupport.reset();
        // A fresh process: no camera session, and the camera SDK keeps no camera state of an earlier test.
        staticField(CurrentCameraSession.class, "instance").set(null, null);
        ((Map<?, ?>) staticField(Closeli.class, "accounts").get(null)).clear();
        dashboard = AppTestSupport.signIn();
    }

    @After
    public void closeScreens() {
        // Runs after every test, including failed ones, so no activity outlives its test.
        AppTestSupport.finishAll();
    }

    // ---- Watch, browse by day, jump to an event ------------------------------------------------

    @Test
    public void liveViewOfTheOnlineCameraReachesRendering() throws Exception {
        CameraActivity camera = openCamera();
        // The live frame's children show the online rendering state: video visible, time text
        // "LIVE", progress INVISIBLE rather than GONE, and the offline panel GONE.
        View live = camera.findViewById(R.id.content_frame_camera);
        assertEquals(View.VISIBLE, live.findViewById(R.id.video).getVisibility());
        assertEquals("LIVE", text(live, R.id.text_player_time));
        assertEquals(View.INVISIBLE, live.findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.container_offline).getVisibility());
        assertEquals("Garden camera", text(camera.getWindow().getDecorView(), R.id.toolbar_title));
        // The back arrow must finish the player. The check runs right after the tap, with no
        // further wait.
        tap(camera.findViewById(R.id.toolbar_back));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void timelineShowsTheRecordedHoursOfAPickedDay() throws Exception {
        CameraActivity camera = openCamera();
        // pickDay returns the picked moment in milliseconds, which is the current time of day one
        // day back in the user's zone. It waits until that day's recording plays.
        long picked = pickDay(camera, 1);
        // The player's label uses the full month name in US English and the user's zone, so it
        // matches whatever the device's default locale and zone are.
        SimpleDateFormat day = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
        day.setTimeZone(zone());
        assertEquals(day.format(new Date(picked)), text(camera.findViewById(R.id.content_frame_date_picker), R.id.text_date));
        // Zoomed out to about a day, the timeline draws the recorded hours: one hour long, four hours apart.
        View timeline = camera.findViewById(R.id.content_frame_timeline);
        // Opening the zoom control and setting progress 1 zooms out to about a day, so several
        // recorded hours fit in the drawing.
        tap(timeline.findViewById(R.id.container_zoom));
        ((SeekBar) timeline.findViewById(R.id.seekbar)).setProgress(1);
        // Recorded sections are found by their fill colour. At least 5 are needed so that several
        // gaps are checked.
        List<RectF> sections = drawnRects(timeline.findViewById(R.id.timeline), 0xFFDDDDDD);
        assertTrue("sections drawn: " + sections.size(), sections.size() >= 5);
        // The first section's width is taken as one hour. It must exceed 2 px for the ratio checks
        // to mean anything.
        float hour = sections.get(0).width();
        assertTrue(hour > 2);
        // Each section must be as wide as the first, within 0.5 px, and start four hour-widths
        // after the one before it, within 1 px. With a 10 px hour, the left edges are 0, 40, 80
        // and so on.
        for (int i = 1; i < sections.size(); i++) {
            assertEquals(hour, sections.get(i).width(), 0.5f);
            assertEquals(4 * hour, sections.get(i).left - sections.get(i - 1).left, 1f);
        }
    }

    @Test
    public void eventListByDayJumpsToTheChosenEvent() throws Exception {
        CameraActivity camera = openCamera();
        View eventsButton = camera.findViewById(R.id.content_frame_toolbar).findViewById(R.id.container_videoevents);
        // The events button stays disabled until the camera's events have loaded.
        until("events loaded", eventsButton::isEnabled);
        tap(eventsButton);
        // Robolectric only records the started intent. The test starts EventActivity itself and
        // later returns its result with receiveResult.
        Intent request = shadowOf(camera).getNextStartedActivityForResult().intent;
        EventActivity list = (EventActivity) AppTestSupport.start(request);
        final RecyclerView days = (RecyclerView) list.findViewById(R.id.list_section_event);
        until("event list", () -> list.findViewById(R.id.progress).getVisibility() == View.GONE);
        // Unfiltered, the list has a row for each recorded day.
        assertTrue(days.getAdapter().getItemCount() >= 7); // a row a day, 7 days of recordings
        tap(list.findViewById(R.id.toolbar_calendar));
        // The calendar filter narrows the list to the picked day, so the wait below expects
        // exactly one row.
        Calendar yesterday = pickDayInDialog(1);
        until("one day listed", () -> list.findViewById(R.id.progress).getVisibility() == View.GONE && days.getAdapter().getItemCount() == 1);
        // A RecyclerView makes its rows only when laid out. Without this, getChildAt(0) would be
        // null.
        layOut(days);
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        format.setTimeZone(zone());
        // The list's header uses the short month name, unlike the player's date label.
        assertEquals(format.format(yesterday.getTime()), text(days.getChildAt(0), R.id.text_date));
        RecyclerView events = (RecyclerView) days.getChildAt(0).findViewById(R.id.list_event);
        // Hour-long recordings every four hours give 24 / 4 = 6 recorded hours a day, with one
        // motion event in each.
        assertEquals(6, events.getAdapter().getItemCount()); // a motion event in each recorded hour
        tap(events.getChildAt(0));
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        // The result carries only the event's id under "event". It is resolved through the
        // session's event manager to check its type.
        ArcsoftCameraEvent chosen = CurrentCameraSession.getInstance().getArcsoft().getEventManager().getEventById(result.getStringExtra("event"));
        assertEquals(Constants.EVENT_TYPE_PIRMOTION, chosen.type_event); // sound events are not listed

        // Feeding the result back must switch the player from live to playback at the chosen
        // event's start time.
        shadowOf(camera).receiveResult(request, Activity.RESULT_OK, result);
        CameraManagerFragment manager = camera.getManager();
        until("playback of the event", () -> !manager.isLiveMode() && rendering(manager));
        assertEquals(chosen.getStartTime(), manager.getStartTime());
    }

    @Test
    public void eventThumbnailShowsTheLoadingWheelAgainOnItsNextLoad() throws Exception {
        SpriteImageLayout thumbnail = firstEventThumbnail();
        // A 160 x 270 bitmap is handed over as a sprite strip. The view tagged 2 appears once the
        // strip has been cut into frames.
        thumbnail.onResourceReady(Bitmap.createBitmap(160, 270, Bitmap.Config.ARGB_8888), null); // as Glide delivers a sprite strip
        until("thumbnail frames", () -> thumbnail.findViewWithTag(2) != null);
        // A new load on the same view must bring back the wheel as the first child and show it.
        thumbnail.onLoadStarted(null); // Glide starts the row's next thumbnail, as when the row is reused
        assertTrue(thumbnail.getChildAt(0) instanceof ProgressWheel && thumbnail.getChildAt(0).isShown());
    }

    @Test
    public void eventThumbnailDeliveredTwiceInQuickSuccessionHoldsEachFrameOnce() throws Exception {
        SpriteImageLayout thumbnail = firstEventThumbnail();
        thumbnail.onResourceReady(Bitmap.createBitmap(160, 270, Bitmap.Config.ARGB_8888), null);
        // The second delivery arrives before the first strip is cut into frames.
        thumbnail.onResourceReady(Bitmap.createBitmap(160, 270, Bitmap.Config.ARGB_8888), null); // before the first is cut up
        until("thumbnail frames", () -> thumbnail.findViewWithTag(2) != null);
        // Extra idling lets any late work from the second delivery finish before the count. A
        // duplicated set of frames would give 2 + 6 = 8 children instead of 5.
        AppTestSupport.idleFor(500);
        assertEquals(2 + 3, thumbnail.getChildCount()); // the wheel, the background and 3 frames
    }

    // ---- Download a clip ---------------------------------------------------------------------

    @Test
    public void clipOfTheChosenSpanGoesToTheGallery() throws Exception {
        // Storage permission is granted before the download starts, so the clip can be written to
        // the gallery.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CameraActivity camera = openCamera();
        pickDay(camera, 1); // download is offered in playback
        View download = camera.findViewById(R.id.content_frame_toolbar).findViewById(R.id.container_download);
        tap(download);
        Intent request = shadowOf(camera).getNextStartedActivityForResult().intent;
        // The download screen receives the player's current position as the clip's start.
        long start = request.getLongExtra("start", 0);
        assertEquals(camera.getManager().getCurrentTime(), start);

        DownloadClipActivity clip = (DownloadClipActivity) AppTestSupport.start(request);
        ((SeekBar) clip.findViewById(R.id.duration_bar)).setProgress(4); // 5 minutes instead of 2
        // Duration is progress + 1 minutes, so progress 4 reads "05:00".
        assertEquals("05:00", text(clip.getWindow().getDecorView(), R.id.txt_duration_value));
        tap(clip.findViewById(R.id.btn_download));
        // Exactly one clip exists in the SDK's list once the cloud has made it.
        until("clip made in the cloud", () -> cloudClips().size() == 1);
        // The helper looks for the clip 5 s after making it, then fetches it from the camera cloud.
        downloadEnds(clip, R.string.CamDLVideLib);
        // (?s) lets .* cross line breaks in the log. The fetched path must name the span, for
        // example start 1000 gives "_Download_1000_301000.mp4", and end with status 200.
        assertTrue(CloudStandIn.control("log", null).matches("(?s).*\"GET /closeli/100001/clip/" + CAMERA + "/\\d+_Download_"
                + start + "_" + (start + 5 * MINUTE) + ".mp4\",[^}]*},\"status\":200.*"));
        // Exactly one file may be in the gallery folder, so a second saved file would fail the
        // test.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Galtalor").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".mp4"));
        // ISO-8859-1 maps each byte to one char, so offset 4 is byte 4, where an MP4's "ftyp" box
        // with brand "isom" begins.
        assertTrue(new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.ISO_8859_1).startsWith("ftypisom", 4));
        // A finished download removes the clip from the SDK's list.
        assertTrue(cloudClips().isEmpty());

        // Closing the download screen without a result must let recorded playback render again.
        shadowOf(camera).receiveResult(request, Activity.RESULT_CANCELED, null);
        until("playback resumes", () -> rendering(camera.getManager()));
    }

    @Test
    public void clipTheCameraCloudRefusesIsReportedAndForgotten() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CameraActivity camera = openCamera();
        pickDay(camera, 1);
        tap(camera.findViewById(R.id.content_frame_toolbar).findViewById(R.id.container_download));
        DownloadClipActivity clip = (DownloadClipActivity) AppTestSupport.start(shadowOf(camera).getNextStartedActivityForResult().intent);
        tap(clip.findViewById(R.id.btn_download));
        until("clip made in the cloud", () -> cloudClips().size() == 1);
        // the cloud renews the site's token meanwhile: the camera cloud refuses the clip's address, made with the old one
        CloudStandIn.control("merge", "{\"value\":{\"site\":{\"token\":\"site-token-renewed\"}}}");
        // The download must end on the error status, with the second status line hidden.
        downloadEnds(clip, R.string.CamDLError);
        assertEquals(clip.getString(R.string.CamDLError), ShadowToast.getTextOfLatestToast());
        // A refused clip is removed from the SDK's list as well.
        assertTrue(cloudClips().isEmpty());
    }

    // ---- Hold to talk, zoom ---------------------------------------------------------------------

    @Test
    public void holdToTalkOpensTheTalkerWhileHeld() throws Exception {
        // Recording permission is granted first, so holding the button opens the talker without a
        // request step.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CameraActivity camera = openCamera();
        // The microphone panel takes the toolbar's place while it is open.
        tap(camera.findViewById(R.id.content_frame_toolbar).findViewById(R.id.container_mic));
        View mic = camera.findViewById(R.id.content_frame_microphone);
        assertTrue(mic.isShown());
        assertFalse(camera.findViewById(R.id.content_frame_toolbar).isShown());
        View hold = mic.findViewById(R.id.container_start_mic);
        // relayProxy and its "talking" flag are read by reflection. The flag tells whether the
        // talker is open.
        Object relay = field(camera.getManager(), "relayProxy");
        // Touches go straight to the button at (10, 10), without a window hit test. Idling after
        // each touch runs what the handlers post.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle();
        assertTrue((Boolean) field(relay, "talking"));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        assertFalse((Boolean) field(relay, "talking"));
        // a hold the system takes over (a call, the notification shade) ends with a cancel instead
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A down followed by a cancel must close the talker just as an up does.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        idle();
        assertFalse((Boolean) field(relay, "talking"));
        // Closing the panel brings the toolbar back.
        tap(mic.findViewById(R.id.container_close));
        assertFalse(mic.isShown());
        assertTrue(camera.findViewById(R.id.content_frame_toolbar).isShown());
    }

    @Test
    public void digitalZoomThenTheCamerasOwnZoomAndBack() throws Exception {
        CameraActivity camera = openCamera();
        final CameraManagerFragment manager = camera.getManager();
        View live = camera.findViewById(R.id.content_frame_camera);
        tap(live.findViewById(R.id.zoom_button));
        final ZoomIndicatorView indicator = (ZoomIndicatorView) live.findViewById(R.id.zoom_indicator);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // A drag of the zoom bar to x2 magnifies a frame captured from the player.
        SeekBar bar = indicator.getZoomBar();
        // setProgress alone does not call the start and stop tracking callbacks, so the test calls
        // them around it as a drag would.
        camera.getZoomManager().onStartTrackingTouch(bar);
        bar.setProgress(100);
        camera.getZoomManager().onStopTrackingTouch(bar);
        final CameraZoomView zoomView = (CameraZoomView) live.findViewById(R.id.camera_zoom_view);
        // Progress 100 gives a zoom of x2.
        assertEquals(2f, zoomView.getCurrentZoom(), 0.01f);
        // The zoom view shows a BitmapDrawable, the frame captured from the player.
        assertTrue(zoomView.getDrawable() instanceof BitmapDrawable);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the zoom display's next pass
        // The camera's own zoom takes over, then is given back.
        tap(indicator.getSwitch());
        // While the camera zooms itself, the digital zoom view is GONE and the zoom lock is shown.
        until("camera zoom on", () -> manager.isMagicZoomActive() && zoomView.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, indicator.getZoomLock().getVisibility());
        tap(indicator.getSwitch());
        // Switching back restores the digital zoom view, hides the lock and leaves the switch
        // unchecked.
        until("camera zoom off", () -> !manager.isMagicZoomActive() && zoomView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, indicator.getZoomLock().getVisibility());
        assertFalse(indicator.getSwitch().isChecked());
    }

    // ---- Privacy, sound and screenshot from the toolbar ----------------------------------------

    @Test
    public void soundAndPrivacyChangesReachTheCamera() throws Exception {
        CameraActivity camera = openCamera();
        final CameraManagerFragment manager = camera.getManager();
        View toolbar = camera.findViewById(R.id.content_frame_toolbar);
        final View sound = toolbar.findViewById(R.id.container_sound), privacy = toolbar.findViewById(R.id.container_privacy);
        tap(sound);
        // The wait needs both the button enabled again and the sound off, so the SDK setting is
        // read only after the change has ended.
        until("sound off", () -> sound.isEnabled() && !manager.isSoundEnabled());
        assertEquals(0, cloudSettings().getCameraMicrophone());
        assertIcon(R.drawable.camera_player_mute_on, toolbar.findViewById(R.id.btn_sound));

        tap(privacy);
        until("privacy on", () -> privacy.isEnabled() && manager.isCameraShutterClosed());
        // The setting is inverted: a closed shutter reads as false, an open one as true.
        assertFalse(cloudSettings().getMechanicalShutter());
        assertIcon(R.drawable.camera_player_privacy_on, toolbar.findViewById(R.id.btn_privacy));
        // Sound cannot be changed while the shutter is closed.
        assertFalse(sound.isEnabled());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.content_frame_camera).findViewById(R.id.container_privacy).getVisibility());
        assertTrue(AppTestSupport.shows(camera.findViewById(R.id.content_frame_camera).findViewById(R.id.container_privacy), camera.getString(R.string.BV_001_privacy_activated)));

        tap(privacy);
        until("privacy off", () -> privacy.isEnabled() && !manager.isCameraShutterClosed());
        assertTrue(cloudSettings().getMechanicalShutter());
        assertTrue(sound.isEnabled());
        // With the shutter open again, the privacy panel is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.content_frame_camera).findViewById(R.id.container_privacy).getVisibility());
    }

    @Test
    public void screenshotAsksForStorageThenSavesTheFrameToTheGallery() throws Exception {
        CameraActivity camera = openCamera();
        View snapshot = camera.findViewById(R.id.content_frame_toolbar).findViewById(R.id.container_snapshot);
        assertTrue(snapshot.isEnabled());
        tap(snapshot);
        // Dismissing the app's explanation dialog leads to the system permission request, which
        // Robolectric only records.
        ShadowDialog.getLatestDialog().dismiss(); // the explanation, then the system's request
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(camera).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric never answers the request, so the test grants the permission and calls the
        // result method itself.
        camera.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // The white overlay is visible right after the grant, before the picture is saved.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.white_overlay).getVisibility());
        // The toast tells that the photo was saved. The file checks follow it.
        until("photo saved", () -> "Photo saved".equals(ShadowToast.getTextOfLatestToast()));
        File[] shots = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Galtalor").listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().startsWith("Camera screenshot "));
        assertTrue(shots[0].length() > 0);
    }

    // ---- Web page ----------------------------------------------------------------------------

    @Test
    public void webPageLoadsItsAddressAndClosesOnAnOkTitle() throws Exception {
        // The address comes from the host's getCVRPlanURL with the given site, device and token
        // arguments.
        String url = CameraPlayerFacade.getHost().getCVRPlanURL("S1", "d-cam2", "token");
        WebViewActivity page = (WebViewActivity) AppTestSupport.start(new Intent(app, WebViewActivity.class).putExtra(WebViewActivity.BUNDLE_URL, url));
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // A loading dialog shows until the page finishes loading. Here that is called through the
        // shadow's client.
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // loading
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(page.isFinishing());
        // The page title "OK" closes the page.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "OK");
        assertTrue(page.isFinishing());
        // Without a URL extra the activity finishes during create.
        assertTrue(Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)).create().get().isFinishing()); // no address
    }

    // ---- error paths -------------------------------------------------------------------------

    @Test
    public void offlineCameraShowsTheOfflineScreenWithoutLiveControls() throws Exception {
        // The argument is the number of days of recordings the lost camera keeps; the test below
        // relies on 7.
        AppTestSupport.loseTheCamera(7);
        CameraActivity camera = openCamera();
        View live = camera.findViewById(R.id.content_frame_camera);
        assertEquals(View.VISIBLE, live.findViewById(R.id.container_offline).getVisibility());
        assertEquals(View.INVISIBLE, live.findViewById(R.id.video).getVisibility());
        View toolbar = camera.findViewById(R.id.content_frame_toolbar);
        // Every live-only control is disabled. The resource entry name is the failure message, so
        // a failure names the control.
        for (int id : new int[] {R.id.container_privacy, R.id.container_sound, R.id.container_mic, R.id.container_snapshot}) {
            assertFalse(toolbar.getResources().getResourceEntryName(id), toolbar.findViewById(id).isEnabled());
        }
        // its recordings (7 days) stay available
        until("the recorded events", () -> toolbar.findViewById(R.id.container_videoevents).isEnabled());
        // The no-recordings panel stays hidden while recordings exist.
        assertEquals(View.GONE, camera.findViewById(R.id.container_no_cvr).getVisibility());
        // Tapping the offline panel opens the help page in a viewer, given by a string resource.
        tap(live.findViewById(R.id.container_offline));
        Intent help = shadowOf(camera).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(camera.getString(R.string.camera_unavailable_faq), help.getDataString());
    }

    @Test
    public void offlineCameraWithoutRecordingsOffersNone() throws Exception {
        // With 0 days kept, the player offers no events and no date choice.
        AppTestSupport.loseTheCamera(0);
        CameraActivity camera = openCamera();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.container_no_cvr).getVisibility());
        assertFalse(camera.findViewById(R.id.content_frame_toolbar).findViewById(R.id.container_videoevents).isEnabled());
        assertFalse(camera.findViewById(R.id.text_date).isEnabled());
    }

    @Test
    public void refusedCameraCloudLoginLeavesNoCameraToOpen() throws Exception {
        // the cloud renews the site's token after the app loaded the site: the camera cloud refuses the one the app has
        CloudStandIn.control("merge", "{\"value\":{\"site\":{\"token\":\"site-token-renewed\"}}}");
        // cameraTile only finds the tile without tapping it, so the refused camera-list request
        // can be checked first.
        View tile = AppTestSupport.cameraTile(dashboard, "Garden camera");
        // The camera-list request went out with the site's old token and was answered 401.
        assertTrue(CloudStandIn.control("log", null).contains("\"GET /closeli/100001/cameras\",\"params\":{\"token\":\"site-token-s-home\"},\"status\":401"));
        assertTrue(CurrentCameraSession.getInstance().getArcsoft().getCameraListManager().getCameraList().isEmpty());
        tap(tile);
        AppTestSupport.idleFor(300);
        // With an empty camera list, tapping the tile starts no activity.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    // ---- helpers -------------------------------------------------------------------------------

    /**
     * The dashboard's camera button, then the Garden camera's tile. Robolectric's SurfaceView has no valid Surface, so
     * the player is given the holder here, as LiveFragment.surfaceCreated does on a device.
     */
    CameraActivity openCamera() throws Exception {
        CameraActivity camera = (CameraActivity) AppTestSupport.openCameraTile(dashboard, "Garden camera");
        assertEquals(CAMERA, camera.getIntent().getStringExtra("camera_id"));
        SurfaceView video = (SurfaceView) camera.findViewById(R.id.video);
        // The fake holder stands in for surfaceCreated, which never happens with Robolectric's
        // SurfaceView.
        camera.getManager().changeSurface(shadowOf(video).getFakeSurfaceHolder());
        final CameraManagerFragment manager = camera.getManager();
        // Settings come first, because isCameraOnline is read right after.
        until("settings ready", manager::isSettingsReady);
        // Rendering is awaited only for online cameras, so offline tests get the activity without
        // waiting for video that never comes.
        if (manager.isCameraOnline()) until("rendering", () -> rendering(manager));
        return camera;
    }

    /** The event list's first event thumbnail, once Glide's load of it has ended. */
    SpriteImageLayout firstEventThumbnail() throws Exception {
        CameraActivity camera = openCamera();
        View eventsButton = camera.findViewById(R.id.content_frame_toolbar).findViewById(R.id.container_videoevents);
        until("events loaded", eventsButton::isEnabled);
        tap(eventsButton);
        EventActivity list = (EventActivity) AppTestSupport.start(shadowOf(camera).getNextStartedActivityForResult().intent);
        RecyclerView days = (RecyclerView) list.findViewById(R.id.list_section_event);
        until("event list", () -> list.findViewById(R.id.progress).getVisibility() == View.GONE);
        // Lays out the day list so that row 0 and its event list exist.
        layOut(days);
        // The thumbnail of row 0's first event.
        SpriteImageLayout thumbnail = (SpriteImageLayout) ((RecyclerView) days.getChildAt(0).findViewById(R.id.list_event)).getChildAt(0).findViewById(R.id.pic);
        // The test's own deliveries must come after Glide's load of this view has ended.
        until("thumbnail load ended", () -> !thumbnail.getRequest().isRunning());
        return thumbnail;
    }

    /** Waits for the clip screen to end its download with this status. */
    static void downloadEnds(DownloadClipActivity clip, int status) {
        until("download ended", () -> {
            // Each poll moves the main looper's clock 500 ms, so the helper's 5 s delay passes
            // after about 10 polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Done once the status text equals the wanted string and the second status line is
            // GONE.
            return clip.getString(status).equals(text(clip.getWindow().getDecorView(), R.id.txt_status))
                    && clip.findViewById(R.id.txt_status2).getVisibility() == View.GONE;
        });
    }

    /** Picks the day so many days ago in the player's date picker; the player then plays that day's recording. */
    long pickDay(CameraActivity camera, int daysAgo) {
        View picker = camera.findViewById(R.id.content_frame_date_picker);
        final View date = picker.findViewById(R.id.text_date);
        // The date label is enabled once recordings have loaded, and the picker is used only after
        // that.
        until("recordings loaded", date::isEnabled);
        tap(picker.findViewById(R.id.container_root));
        Calendar day = pickDayInDialog(daysAgo);
        final CameraManagerFragment manager = camera.getManager();
        final long picked = day.getTimeInMillis();
        // Playback starts at the next recording after the picked moment. The start time must lie
        // between one minute before it and four hours after it, for example 12:00 accepts 11:59 up
        // to just before 16:00.
        until("recorded playback", () -> !manager.isLiveMode() && rendering(manager)
                && manager.getStartTime() >= picked - MINUTE && manager.getStartTime() < picked + 4 * HOUR); // at the next recording
        return day.getTimeInMillis();
    }

    /** Picks the day so many days ago in the date dialog (DatePickerWidget) just opened. */
    Calendar pickDayInDialog(int daysAgo) {
        // Idling first lets the dialog show before it is fetched as the latest one.
        idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The day is counted in the user's zone, not the JVM's, so it matches the player's days.
        Calendar day = Calendar.getInstance(zone());
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        dialog.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return day;
    }

    /**
     * Rendering means a player exists, reports rendering and is not loading.
     */
    static boolean rendering(CameraManagerFragment manager) {
        return manager.getPlayer() != null && manager.getPlayer().isRendering() && !manager.isPlayerLoading();
    }

    CameraSettingParams cloudSettings() {
        // Reads the SDK's settings for CAMERA's camera info in the current session.
        return Closeli.getCameraSettings(app, CurrentCameraSession.getInstance().getArcsoft().getCameraListManager().getCameraData(CAMERA).cameraInfo);
    }

    /** The clips the camera SDK holds for the camera. */
    List<VideoClipInfo> cloudClips() {
        final List<VideoClipInfo> clips = new ArrayList<>();
        // The callback runs in an anonymous class, so the done flag is held in an array that the
        // class and the wait can share.
        final boolean[] done = {false};
        Closeli.getTimelineClips(CurrentCameraSession.getInstance().getArcsoft().getCameraListManager().getCameraData(CAMERA).cameraInfo,
                new GetFavoriteInfoTask.GetSavedTimelineClipsCallback() {
                    @Override public void onReceivedData(List<VideoClipInfo> list) { clips.addAll(list); }
                    // Returns true throughout, so the SDK is never asked to stop.
                    @Override public boolean isContinue() { return true; }
                    @Override public void onCompleted(boolean success) { done[0] = true; }
                });
        // Waits for completion whatever its success value. A failed query returns the clips
        // gathered so far.
        until("clip list", () -> done[0]);
        return clips;
    }

    static TimeZone zone() {
        // All day and date computations in these tests use this zone.
        return CameraPlayerFacade.getHost().getUserTimezone();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void assertIcon(int drawable, View image) {
        // Compares the resource id the shown drawable was created from.
        assertEquals(drawable, shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId());
    }

    static void layOut(View view) {
        // Exact specs of 480 x 2000 px, then a layout at the origin, give the view a fixed size,
        // so its children are made.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    /** The rectangles a view draws in the given colour, in drawing order. */
    static List<RectF> drawnRects(View view, final int color) {
        final List<RectF> rects = new ArrayList<>();
        // The bitmap is at least 1 x 1 because createBitmap rejects a zero size. Only the
        // drawRect(RectF, Paint) overload is intercepted.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override public void drawRect(RectF rect, Paint paint) {
                // Copies each rect, since the caller of drawRect may reuse the same RectF object.
                if (paint.getColor() == color) rects.add(new RectF(rect));
            }
        });
        return rects;
    }

    static void idle() {
        // Runs the main looper's queued tasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void until(String what, BooleanSupplier condition) {
        // Up to 1000 rounds of idle, check and a 10 ms sleep. The sleep gives background threads
        // time to post their results.
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt is turned into an AssertionError, so until declares no checked
                // exception.
                throw new AssertionError(e);
            }
        }
        // Fails naming the awaited state.
        fail("timed out waiting for " + what);
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass
        // throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static Field staticField(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        // The returned field is accessible. Callers read or set it with a null owner, as it is
        // static.
        f.setAccessible(true);
        return f;
    }
}
