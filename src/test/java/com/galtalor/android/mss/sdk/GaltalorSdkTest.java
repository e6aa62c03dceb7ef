/*
 * Robolectric tests of the SDK's public calls, registered before each test the way the host app
 * registers it: web login, password tokens and their refresh, websocket push dispatch, and the
 * player layouts. registerAsTheAppDoes clears GaltalorImpl's statics before Galtalor.register,
 * installs AppTokens as the token delegate and an events delegate that appends lines to events,
 * which the tests read afterwards. CloudStandIn starts once for the class and is reset before each
 * test. The await helper polls a Check while idling the main looper, so posted callbacks run
 * during the wait.
 */
package com.galtalor.android.mss.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.daasuu.bl.BubbleLayout;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import cloud.CloudStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/** The camera SDK's public calls against the cloud stand-in, registered as the app registers it. */
@RunWith(RobolectricTestRunner.class)
public class GaltalorSdkTest {

    /** The host app's token keeping (the app hands the SDK a delegate backed by its own store). */
    static class AppTokens implements GaltalorTokenDelegate {
        /**
         * Volatile so a token set by setNewTokens on another thread is seen by the test thread;
         * the fields start empty and at zero.
         */
        volatile String token = "", refresh = "";
        volatile int expireIn;
        volatile long createdAt;
        public String getToken() { return token; }
        public String getRefreshToken() { return refresh; }
        public int getExpireIn() { return expireIn; }
        public long getCreatedAt() { return createdAt; }
        /**
         * createdAt is taken from the wall clock on every refresh, so it marks when the latest
         * pair arrived.
         */
        public void setNewTokens(String t, String r, int e) { token = t; refresh = r; expireIn = e; createdAt = System.currentTimeMillis(); }
    }

    /** A player host activity as the SDK asks for one, with no camera or manager. */
    public static class PlayerHost extends AppCompatActivity implements GaltalorCameraPlayerHost {
        public void presentUpsell() { }
        public GaltalorVideoDevice getCamera() { return null; }
        public CameraManagerFragment getManager() { return null; }
        public Locale getLocale() { return Locale.US; }
    }

    /**
     * Copy-on-write, so the delegate can append while a test reads or prints the list.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    final AppTokens tokens = new AppTokens();
    Application app;

    @BeforeClass
    public static void cloud() { CloudStandIn.start(); }

    @Before
    public void registerAsTheAppDoes() {
        // Clears the cloud's log and state, so request indexes start from this test.
        CloudStandIn.control("reset", null);
        // the SDK keeps its registration in statics, which outlive each test's Application
        for (String f : new String[]{"appContext", "apiCore", "tokenStore", "dictionaryManager", "commandManager"})
            ReflectionHelpers.setStaticField(GaltalorImpl.class, f, null);
        ReflectionHelpers.setStaticField(GaltalorImpl.class, "accountLoaded", false);
        app = RuntimeEnvironment.getApplication();
        Galtalor.register(app, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", new EnvironmentProd());
        // The socket is off by default; only sdkWebsocketReceivesAndDispatchesPushedEvent turns it
        // on.
        Galtalor.setWebsocketEnabled(false);
        Galtalor.setTokenDelegate(tokens);
        Galtalor.setDelegate(new GaltalorEventsDelegate() {
            public void privacyHasChanged(String siteId) { events.add("privacy " + siteId); }
            public void deviceSettingChange(String siteId, String deviceId, int setting, Object value) { events.add("setting " + deviceId + " " + setting + " " + value); }
            public void cameraStatusHasChanged(String siteId, String deviceId, GaltalorVideoDevice.GaltalorVideoDeviceState state) { events.add("status " + deviceId); }
        });
    }

    @Test
    public void webLoginThenAccountSitesAndDisconnect() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With no token, authenticate starts the login activity for result and returns true; at
        // 457, with a token, it returns false, and after disconnect it returns true again.
        assertTrue(Galtalor.authenticate(host, 7));
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        WebLoginActivity login = Robolectric.buildActivity(WebLoginActivity.class, started).setup().get();
        WebView web = (WebView) login.findViewById(R.id.webview);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://api.service.example/oauth/v2/auth?grant_type=authorization_code&client_id=YOUR_CLIENT_ID"));
        // Runs the page-load callbacks the WebView client would get once the page loaded.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();

        // the page's sign-in form posts back to itself; the cloud answers with the redirect that carries the code
        String redirect = signIn(page, "owner@example.com", "Secret123!");
        assertTrue(redirect, redirect.startsWith("galtalorsdk://oauth/redirect?code="));
        // true means the client takes over the redirect rather than letting the WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
        // The code exchange finishes asynchronously, so the test waits for the activity to finish.
        await(login::isFinishing);
        assertEquals(WebLoginActivity.RESULT_LOGIN_OK, shadowOf(login).getResultCode());
        assertFalse(Galtalor.isTokenEmpty());
        // The device list is requested before the login result is delivered.
        assertTrue(CloudStandIn.control("log", null).contains("\"request\":\"GET /v3/site/s-home/device\""));   // fetched before the result
        assertFalse(Galtalor.authenticate(host, 7));

        AtomicReference<GaltalorAccount> account = new AtomicReference<>();
        Galtalor.getAccount((a, e) -> account.set(a));
        await(() -> account.get() != null);
        assertEquals("owner@example.com", account.get().login);

        AtomicReference<GaltalorSites> sites = new AtomicReference<>();
        Galtalor.getSites((s, e) -> sites.set(s));
        await(() -> sites.get() != null);
        GaltalorSite home = sites.get().sites.get(0);
        assertEquals("s-home", home.site_id);
        assertEquals("Home", home.label);
        assertNotNull(home.getDevice("d-cam"));

        Galtalor.disconnect();
        assertTrue(Galtalor.isTokenEmpty());
        AtomicReference<GaltalorError> error = new AtomicReference<>();
        Galtalor.getAccount((a, e) -> error.set(e));
        // Read with no await: with empty tokens the callback runs during getAccount itself.
        assertEquals("error.unauthorized", error.get().errorType);   // refused at once, no request
        assertTrue(Galtalor.authenticate(host, 7));
    }

    @Test
    public void webLoginRefusedRedirectEndsWithErrorAndOtherPagesLoad() {
        WebLoginActivity login = Robolectric.buildActivity(WebLoginActivity.class).setup().get();
        WebView web = (WebView) login.findViewById(R.id.webview);
        // An ordinary https page returns false, so the WebView loads it and the activity stays
        // open.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://api.service.example/oauth/v2/auth"));
        assertFalse(login.isFinishing());
        // An error parameter ends the login with RESULT_LOGIN_ERROR even though a code is present.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "galtalorsdk://oauth/redirect?error=access_denied&code=x"));
        assertTrue(login.isFinishing());
        assertEquals(WebLoginActivity.RESULT_LOGIN_ERROR, shadowOf(login).getResultCode());
        GaltalorError e = shadowOf(login).getResultIntent().getParcelableExtra(WebLoginActivity.EXTRA_ERROR);
        assertEquals("error.unauthorized", e.errorType);
        assertTrue(Galtalor.isTokenEmpty());
    }

    @Test
    public void webLoginOverlayClosesAfterRotationAndWhenThePageEndsInTheBackground() {
        ActivityController<WebLoginActivity> controller = Robolectric.buildActivity(WebLoginActivity.class).setup();
        // Recreating before the page finishes covers a rotation while the loading overlay is up.
        controller.recreate();   // rotated while the page loads
        WebView web = (WebView) controller.get().findViewById(R.id.webview);
        controller.pause().saveInstanceState(new Bundle()).stop();   // the user leaves the app before the page has loaded
        // The page finishes while the activity is stopped; after it resumes, the "load" overlay
        // fragment must be gone.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("load"));
    }

    @Test
    public void sdkWebsocketReceivesAndDispatchesPushedEvent() throws Exception {
        Galtalor.setWebsocketEnabled(true);
        signInWithPassword();
        AtomicReference<GaltalorSites> sites = new AtomicReference<>();
        // Sites are loaded before any activity starts, since a loaded account is what lets started
        // activities bind the socket.
        Galtalor.getSites((s, e) -> sites.set(s));   // a loaded account lets started activities bind the socket
        await(() -> sites.get() != null);

        Robolectric.buildActivity(Activity.class).setup();
        // Robolectric only records the binding, so the service is created and bound by hand below.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        ServiceController<WebSocketService> service = Robolectric.buildService(WebSocketService.class).create().bind();
        try {
            await(() -> new JSONObject(CloudStandIn.control("state", null)).optInt("sockets") == 1);
            AtomicReference<JSONObject> completed = new AtomicReference<>();
            // Registered before the push, with a 10000 ms timeout, so the pushed key completes it.
            Galtalor.getCommandManager().registerCommand("s-home", "d-cam", "camerastatus.shutter.open", new CommandManager.CommandCallback() {
                public void onComplete(JSONObject result) { completed.set(result); }
                public void onTimeout() { }
            }, 10000);

            String sent = CloudStandIn.control("push", "{\"key\":\"camerastatus.shutter.open\",\"device_id\":\"d-cam\"}");
            // The cloud's reply reports how many sockets received the push; 1 shows the SDK's
            // socket is the one connected.
            assertEquals(1, new JSONObject(sent).getInt("sent"));
            await(() -> completed.get() != null);
            assertTrue(events.toString(), events.contains("privacy s-home"));   // the app's delegate is told
            String id = completed.get().getString("message_id");
            // The message_id from the completed command must show up in the cloud's acks, proving
            // the SDK acknowledged the push.
            await(() -> CloudStandIn.control("acks", null).contains(id));
        } finally {
            // Unbinding in finally closes the socket even when an assertion fails, so the cloud's
            // count can fall back to 0.
            service.unbind().destroy();
        }
        await(() -> new JSONObject(CloudStandIn.control("state", null)).optInt("sockets") == 0);
    }

    @Test
    public void expiredTokenIsRefreshedOnceAndRefusedRefreshClearsTokens() throws Exception {
        signInWithPassword();
        // Kept to check that the refresh replaced the refresh token.
        String firstRefresh = tokens.refresh;
        CloudStandIn.control("expire-tokens", "{}");
        // Starting from the current log length limits the later check to this call's requests.
        int from = new JSONArray(CloudStandIn.control("log", null)).length();
        AtomicReference<GaltalorAccount> account = new AtomicReference<>();
        Galtalor.getAccount((a, e) -> account.set(a));
        await(() -> account.get() != null);
        assertFalse(firstRefresh.equals(tokens.refresh));
        // Exactly one 401, one refresh and one retry: the expired token is refreshed once and the
        // call repeated.
        assertEquals("[GET /v3/user 401, POST /oauth/oauth/v2/token 200, GET /v3/user 200]", requests(from));

        CloudStandIn.control("expire-tokens", "{\"refresh\":true}");   // the refresh token goes stale too
        from = new JSONArray(CloudStandIn.control("log", null)).length();
        AtomicReference<GaltalorError> error = new AtomicReference<>();
        Galtalor.getAccount((a, e) -> error.set(e));
        await(() -> error.get() != null);
        // A refused refresh ends the call without a retry and clears both tokens.
        assertEquals("[GET /v3/user 401, POST /oauth/oauth/v2/token 400]", requests(from));
        assertTrue(Galtalor.isTokenEmpty());
        assertTrue(Galtalor.isRefreshTokenEmpty());
    }

    @Test
    public void playerViewInflatesWithTheViewsTheFragmentsBind() {
        PlayerHost activity = Robolectric.buildActivity(PlayerHost.class).setup().get();
        CameraPlayerView player = new CameraPlayerView(activity);
        activity.setContentView(player);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fm = activity.getSupportFragmentManager();
        assertTrue(fm.findFragmentById(R.id.camera_video) instanceof VideoFragment);
        assertTrue(fm.findFragmentById(R.id.camera_toolbar) instanceof ToolbarFragment);
        assertTrue(fm.findFragmentById(R.id.camera_timeline) instanceof TimelineFragment);
        assertTrue(fm.findFragmentById(R.id.camera_video).getView() instanceof SingleTapFrameLayout);
        assertTrue(player.findViewById(R.id.video_container) instanceof AspectRatioFrameLayout);
        assertTrue(player.findViewById(R.id.video_view) instanceof TextureView);
        assertTrue(player.findViewById(R.id.image_video_mode) instanceof TintableImageView);
        assertTrue(player.findViewById(R.id.timeline) instanceof TimelineView);
        // portrait: the toolbar and timeline sit below the video, the library toggle shows
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) player.findViewById(R.id.camera_toolbar_timeline).getLayoutParams();
        assertEquals(R.id.camera_video, lp.getRules()[RelativeLayout.BELOW]);
        assertEquals(View.VISIBLE, player.findViewById(R.id.toggle_library).getVisibility());
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // In landscape the BELOW rule is cleared to 0, the toolbar and timeline align to the
        // parent's bottom, and the library toggle is hidden.
        player.onConfigurationChanged(land);
        assertEquals(0, lp.getRules()[RelativeLayout.BELOW]);
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(View.GONE, player.findViewById(R.id.toggle_library).getVisibility());
        assertEquals(0xF06, activity.getWindow().getDecorView().getSystemUiVisibility());   // immersive full screen

        // the SDK's other player layouts, with the classes their fragments cast to
        LayoutInflater inflater = LayoutInflater.from(activity);
        assertTrue(inflater.inflate(R.layout.galtalor_sdk_toolbar_hd_bubble, null) instanceof BubbleLayout);
        View ptt = inflater.inflate(R.layout.galtalor_sdk_fragment_pushtotalk, null);
        assertTrue(ptt.findViewById(R.id.progress_circle) instanceof CircleProgressView);
        View event = inflater.inflate(R.layout.galtalor_sdk_library_event, null);
        assertTrue(event.findViewById(R.id.event_pic) instanceof SpriteCircleImageView);
        View library = inflater.inflate(R.layout.galtalor_sdk_fragment_library, null);
        assertTrue(library.findViewById(R.id.library_tabs) instanceof TabLayout);
        assertTrue(library.findViewById(R.id.library_viewpager) instanceof ViewPager);
        assertNotNull(inflater.inflate(R.layout.galtalor_sdk_fragment_library_day, null).findViewById(R.id.events_gridview));
        assertNotNull(inflater.inflate(R.layout.galtalor_sdk_fragment_download, null).findViewById(R.id.duration_bar));
    }

    // ---------------------------------------------------------------------------------------------

    private void signInWithPassword() {
        // Holds either the success JSON or the GaltalorError; the instanceof check tells them
        // apart and String.valueOf puts the error into the failure message.
        AtomicReference<Object> result = new AtomicReference<>();
        Galtalor.generateToken("owner@example.com", "Secret123!", new Galtalor.OnGeneratedToken() {
            public void onSuccess(JSONObject r) { result.set(r); }
            public void onError(JSONObject r, GaltalorError e) { result.set(e); }
        });
        await(() -> result.get() != null);
        assertTrue(String.valueOf(result.get()), result.get() instanceof JSONObject);
        assertFalse(Galtalor.isTokenEmpty());
    }

    /** What the user does in the login page: posts the e-mail and password; returns the redirect target. */
    private static String signIn(String page, String user, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are not followed, so the 302 and its Location header carrying the code stay
        // readable.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            // Only '@' and '!' are percent-encoded, which covers the characters in the values
            // these tests pass.
            o.write(("username=" + user.replace("@", "%40") + "&password=" + password.replace("!", "%21")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    /** The cloud's requests ("METHOD path status") from the given log index on. */
    private static String requests(int from) throws Exception {
        JSONArray log = new JSONArray(CloudStandIn.control("log", null));
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < log.length(); i++) {
            String request = log.getJSONObject(i).getString("request");
            // Skipping the dictionary load keeps the expected lists to the calls under test, for
            // example "[GET /v3/user 401, POST /oauth/oauth/v2/token 200, GET /v3/user 200]".
            if (!request.startsWith("GET /v3/dictionary"))   // the SDK's own dictionary load, from register
                sb.append(sb.length() == 0 ? "" : ", ").append(request).append(' ').append(log.getJSONObject(i).getInt("status"));
        }
        return "[" + sb + "]";
    }

    private static void await(Check done) {
        try {
            // Up to 200 rounds of idle and 50 ms sleep, about 10 s, then one last idle and check;
            // the AssertionError from assertTrue is not an Exception, so it passes the catch
            // unchanged.
            for (int i = 0; i < 200 && !done.ok(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", done.ok());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * ok may throw, so checks can parse JSON from the cloud's control replies directly.
     */
    interface Check { boolean ok() throws Exception; }
}
