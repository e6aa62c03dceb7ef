package com.galtalor.android.buzz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.api.TokenStore;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsService;
import com.galtalor.android.buzz.startup.Environment;
import com.galtalor.android.mss.sdk.GaltalorImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.json.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cloud.CloudStandIn;

/** Starts the app as a user would: the cloud stand-in, the launcher activity, and the screens it opens. */
public final class AppTestSupport {

    public static final String EMAIL = "owner@example.com";
    public static final String PASSWORD = "Secret123!";

    private static final List<ActivityController<?>> started = new ArrayList<>();
    private static ServiceController<WsService> websocket;

    private AppTestSupport() {
    }

    /** Fresh cloud state, and the app's and SDK's static state as a new process would have it. */
    public static void reset() throws Exception {
        CloudStandIn.start();
        CloudStandIn.control("reset", "{}");
        for (Field f : GaltalorImpl.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()
                    && !f.getName().equals("webSocketEventsDelegate"))   // stateless, set once at class load
                ReflectionHelpers.setStaticField(GaltalorImpl.class, f.getName(), null);
        }
        // the SDK's cameras' timelines (and the camera records they were made for)
        ReflectionHelpers.setStaticField(Class.forName("com.galtalor.android.mss.sdk.GaltalorTimelineEventManagerFactory"), "instance", null);
        ReflectionHelpers.setStaticField(CurrentSession.class, "sessionUser", null);
        ReflectionHelpers.setStaticField(CurrentSession.class, "currentSiteId", null);
        ReflectionHelpers.setStaticField(TokenStore.class, "token", null);
        ReflectionHelpers.setStaticField(TokenStore.class, "refreshToken", null);
        ReflectionHelpers.setStaticField(TokenStore.class, "expireIn", 0);
        ReflectionHelpers.setStaticField(TokenStore.class, "createdAt", 0L);
        ReflectionHelpers.setStaticField(ApplicationBuzz.class, "apiClient", null);
        ReflectionHelpers.setStaticField(ApplicationBuzz.class, "dictionaryManager", null);
        ReflectionHelpers.setStaticField(ApplicationBuzz.class, "cameraListHelper", null);   // the camera grid's list, with an earlier test's cameras
        ReflectionHelpers.setStaticField(com.galtalor.android.buzz.core.helper.DictionaryManager.class, "instance", null);
        ReflectionHelpers.setStaticField(com.galtalor.android.buzz.activity.GaltalorActivity.class, "activityVisible", false);
        // a click's re-enable runnable may have been dropped with the last test's main looper
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // the SDK registered for this test's Application, as ApplicationBuzz.onCreate does in a new process
        ApplicationBuzz app = (ApplicationBuzz) RuntimeEnvironment.getApplication();
        Environment.setupDefault(app);
        com.galtalor.android.mss.sdk.Galtalor.setWebsocketEnabled(false);
        com.galtalor.android.mss.sdk.Galtalor.setTokenDelegate(app);
        com.galtalor.android.mss.sdk.Galtalor.setDelegate(app);
        ReflectionHelpers.setStaticField(ServicesContext.class, "instance", null);
        // the install flow's variants (tag recalibration, plug Wi-Fi change), click debounce and API cache of a new process
        ReflectionHelpers.setStaticField(com.galtalor.android.buzz.core.helper.InstallationManager.class, "instance", null);
        ReflectionHelpers.setStaticField(com.galtalor.android.buzz.common.helper.PreventDoubleClickHelper.class, "instance", null);
        com.galtalor.android.buzz.core.api.ApiRequest.clearCache();
        // the validator's registry without the app's own annotations (a sign-up screen registers @Phone for the process)
        Object registry = ReflectionHelpers.getStaticField(com.mobsandgeeks.saripaar.Validator.class, "SARIPAAR_REGISTRY");
        ((java.util.Map<Class<?>, ?>) ReflectionHelpers.getField(registry, "mMappings")).keySet().removeIf(a -> !a.getName().startsWith("com.mobsandgeeks."));
        // the app lock as a new process has it (no code, no fingerprint, never hidden)
        ReflectionHelpers.setStaticField(com.galtalor.android.buzz.common.lock.LockAppManager.class, "codeLockEnabled", false);
        ReflectionHelpers.setStaticField(com.galtalor.android.buzz.common.lock.LockAppManager.class, "fingerprintEnabled", false);
        ReflectionHelpers.setStaticField(com.galtalor.android.buzz.common.lock.LockAppManager.class, "lastHiddenDate", null);
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // the phone's own id, which every phone has (Robolectric has none)
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Play services (its stand-in) is installed and holds no geofences yet, as on a new phone
        playservices.ShadowGoogleApiAvailability.setResult(com.google.android.gms.common.ConnectionResult.SUCCESS);
        playservices.ShadowGeofencingApi.reset();
        // The plug's own page (its fixed address in the plug wizard) is served by the stand-in on this machine.
        System.setProperty("buzz.plugHost", "127.0.0.1");
    }

    /** Runs the main looper for the given time, letting background calls to the stand-in answer. */
    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The controller of the activity started last, for a test that takes it to the background and back. */
    public static ActivityController<?> lastStarted() {
        return started.get(started.size() - 1);
    }

    /** Turns the phone ("+land" or "+port"): the activity started last gets the change; returns the activity it then is. */
    public static Activity rotate(String orientation) {
        RuntimeEnvironment.setQualifiers(orientation);
        return lastStarted().configurationChange().get();
    }

    /** Idles until the condition holds; fails after the timeout. */
    public static void waitUntil(String what, long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            idleFor(50);
        }
    }

    /**
     * Signs the seeded account in as SignInFragment does (a token from the stand-in through the app's ApiClient),
     * then starts the launcher, which opens the dashboard; returns the dashboard activity.
     */
    public static Activity signIn() throws Exception {
        return signIn(EMAIL, PASSWORD);
    }

    /** The same with another seeded account (e.g. a site's family member). */
    public static Activity signIn(String email, String password) throws Exception {
        Environment.setupDefault(RuntimeEnvironment.getApplication());
        String[] result = token(email, password);
        if (!"ok".equals(result[0])) throw new AssertionError("sign-in refused: " + result[1] + " " + result[2]);
        return next(launch(), 20000);
    }

    /** Asks the stand-in for a token through the app's ApiClient: {"ok"} or {"fail", cause, jsonError}. */
    public static String[] token(String login, String password) throws InterruptedException {
        String[] result = new String[3];
        ApplicationBuzz.getApiClient().generateToken(login, password, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                result[0] = "ok";
            }

            @Override
            public void onFailure(int cause, String jsonError, JSONObject content) {
                result[1] = String.valueOf(cause);
                result[2] = jsonError;
                result[0] = "fail";
            }
        });
        waitUntil("the token answer", 15000, () -> result[0] != null);
        return result;
    }

    /** Taps the dashboard's Settings tab until its list shows (the dashboard may still be swapping in its home). */
    public static void openSettings(Activity dashboard) throws InterruptedException {
        waitUntil("the settings screen", 5000, () -> {
            if (dashboard.findViewById(R.id.container_my_devices) == null) tapMenu(dashboard, R.id.menu_settings);
            return dashboard.findViewById(R.id.container_my_devices) != null;
        });
        idleFor(300);
    }

    /**
     * Opens the dashboard's drawer as its toolbar button does and taps that row of it; then lets the drawer slide shut
     * when the app closes it (Robolectric draws no frames, so each frame's scroll step is run here).
     */
    public static void tapMenu(Activity dashboard, int row) {
        DrawerLayout drawer = (DrawerLayout) dashboard.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        tap(dashboard.findViewById(row));
        ViewDragHelper slide = ReflectionHelpers.getField(drawer, "mLeftDragger");
        for (int frame = 0; frame < 100 && slide.getViewDragState() == ViewDragHelper.STATE_SETTLING; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** Taps the view of this id: a row of the dashboard's drawer through tapMenu, any other view with tap. */
    public static void tap(Activity activity, int id) {
        if (activity.findViewById(id).getParent() == activity.findViewById(R.id.left_drawer)) tapMenu(activity, id);
        else tap(activity.findViewById(id));
    }

    /** Starts the launcher activity named by the manifest. */
    public static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Waits for the activity to start another one, then starts that one. */
    public static Activity next(Activity from, long timeoutMillis) throws Exception {
        Intent[] next = new Intent[1];
        waitUntil("an activity started by " + from.getClass().getSimpleName(), timeoutMillis,
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return start(next[0]);
    }

    /**
     * Creates the app's websocket service as the dashboard's binding would (Robolectric binds without creating it)
     * and waits for its socket to the stand-in; finishAll() destroys it.
     */
    public static void connectWebsocket() throws InterruptedException {
        if (websocket == null) websocket = Robolectric.buildService(WsService.class).create();
        waitUntil("the websocket", 10000, () -> CloudStandIn.control("state", null).matches("(?s).*\"sockets\":[1-9].*"));
    }

    /** The fragment the activity shows in its content frame (a wizard's current step). */
    public static android.support.v4.app.Fragment current(Activity activity) {
        return ((android.support.v7.app.AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Waits for the wizard to show that step. */
    public static void waitStep(Activity wizard, Class<?> step) throws InterruptedException {
        waitUntil(step.getSimpleName(), 8000, () -> step.isInstance(current(wizard)));
    }

    /**
     * Taps the view as a finger would: a touch down and up at the centre of its visible part, sent through its window
     * (scrolled into view first, as a user scrolls to it). Fails when the view is hidden, 0 px, disabled, off the window, or covered
     * so that the touch goes to another view (an open drawer's layout, a view on top) than it or the clickable row it is in.
     */
    public static void tap(View view) {
        drag(view, 0, 0);
    }

    /** Touches the view as tap() does, then slides the finger dx, dy px in steps before lifting it (a slider, a grid, a map). */
    public static void drag(View view, float dx, float dy) {
        shadowOf(Looper.getMainLooper()).idle();
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        if (!view.isShown()) throw new AssertionError(name + " is hidden");
        if (view.getWidth() == 0 || view.getHeight() == 0) throw new AssertionError(name + " is 0 px");
        if (!view.isEnabled()) throw new AssertionError(name + " is disabled");
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            if (!view.getGlobalVisibleRect(visible)) throw new AssertionError(name + " is off the window");
        }
        View root = view.getRootView();
        float x = visible.exactCenterX(), y = visible.exactCenterY();
        long time = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        boolean taken = root.dispatchTouchEvent(down);
        View touched = root;
        while (touched instanceof ViewGroup) {
            Object target = ReflectionHelpers.getField(touched, "mFirstTouchTarget");
            if (target == null) break;
            touched = ReflectionHelpers.getField(target, "child");
        }
        // a view that takes taps itself must get the touch; a plain one (a row's label) may leave it to the clickable row
        boolean reaches = touched == view;
        for (View v = view; v != null && !reaches && !view.isClickable() && touched.isClickable();
             v = v.getParent() instanceof View ? (View) v.getParent() : null) reaches = v == touched;
        if (!taken || !reaches) {
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, x, y, 0));
            throw new AssertionError(name + " is covered: the touch goes to " + (taken ? touched : "no view"));
        }
        for (int step = 1; step <= 10 && (dx != 0 || dy != 0); step++)
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + 4 * step, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera cloud lost the Garden camera, which keeps so many days of recordings (another client of the cloud reports it). */
    public static void loseTheCamera(int recordedDays) {
        changeDevice("d-cam2", d -> {
            d.getAsJsonObject("status").addProperty("device_lost", true);
            d.addProperty("cvr_span", recordedDays);
        });
    }

    /** Changes a device in the stand-in's data, as another client of the cloud (or the device itself) would. */
    public static void changeDevice(String id, java.util.function.Consumer<JsonObject> change) {
        JsonArray devices = bundle().getAsJsonArray("devices");
        for (JsonElement d : devices)
            if (id.equals(d.getAsJsonObject().get("device_id").getAsString())) change.accept(d.getAsJsonObject());
        CloudStandIn.control("merge", "{\"value\":{\"devices\":" + devices + "}}");
    }

    /** The texts of all text views of the activity's window. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** Whether a text view in the view (or the view itself) shows text containing this one. */
    public static boolean shows(View v, String text) {
        List<String> texts = new ArrayList<>();
        collect(v, texts);
        return texts.stream().anyMatch(t -> t.contains(text));
    }

    /** The stand-in's state (its db, its open sockets). */
    @SuppressWarnings("deprecation")
    public static JsonObject state() {
        return new JsonParser().parse(CloudStandIn.control("state", null)).getAsJsonObject();
    }

    /** The stand-in's db: its users and sites. */
    public static JsonObject db() {
        return state().getAsJsonObject("db");
    }

    /** The seeded site's record in the stand-in: its site, devices, members, plan, services. */
    public static JsonObject bundle() {
        return db().getAsJsonArray("sites").get(0).getAsJsonObject();
    }

    /** The stand-in's record of the user with this id, or null. */
    public static JsonObject user(String id) {
        for (JsonElement u : db().getAsJsonArray("users")) if (id.equals(u.getAsJsonObject().get("user_id").getAsString())) return u.getAsJsonObject();
        return null;
    }

    /** The seeded site's own settings. */
    public static JsonObject site() {
        return bundle().getAsJsonObject("site");
    }

    /** The seeded site's device with this id, or null. */
    public static JsonObject device(String id) {
        for (JsonElement d : bundle().getAsJsonArray("devices"))
            if (id.equals(d.getAsJsonObject().get("device_id").getAsString())) return d.getAsJsonObject();
        return null;
    }

    /** The stand-in's last log entry of this request ("POST /v3/..."), or null. */
    @SuppressWarnings("deprecation")
    public static JsonObject lastRequest(String line) {
        JsonObject found = null;
        for (JsonElement e : new JsonParser().parse(CloudStandIn.control("log", null)).getAsJsonArray())
            if (line.equals(e.getAsJsonObject().get("request").getAsString())) found = e.getAsJsonObject();
        return found;
    }

    /** Whether the stand-in logged this request. */
    public static boolean logged(String request) {
        return CloudStandIn.control("log", null).contains("\"request\":\"" + request + "\"");
    }

    /** An access token of that account, as another client of the cloud gets one from the stand-in. */
    @SuppressWarnings("deprecation")
    public static String accessToken(String user, String password) throws Exception {
        return new JsonParser().parse(http("POST", "/oauth/v2/token", null, "grant_type=password&username=" + URLEncoder.encode(user, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8"))).getAsJsonObject().get("access_token").getAsString();
    }

    /** A call to the stand-in's API as another client of the cloud (plain HTTP on its local port); form may be null. */
    public static String http(String method, String path, String bearer, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection(Proxy.NO_PROXY);
        c.setRequestMethod(method);
        if (bearer != null) c.setRequestProperty("Authorization", "Bearer " + bearer);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) { o.write(form.getBytes(StandardCharsets.UTF_8)); }
        }
        try (InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    /** The hub reports an event of this device; once the app has acknowledged it, the given time passes. */
    public static void hub(String key, String device, String status, int seconds) throws InterruptedException {
        String id = "m-" + System.nanoTime();
        CloudStandIn.control("push", "{\"key\":\"" + key + "\",\"device_id\":\"" + device + "\",\"status\":\"" + status + "\",\"message_id\":\"" + id + "\"}");
        waitUntil("the app's ack", 5000, () -> CloudStandIn.control("acks", null).contains(id));
        idleFor(200);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
    }

    /** The text of the QR code the image view shows, as a camera held in front of the screen reads it. */
    public static String qrText(android.widget.ImageView view) throws Exception {
        android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    /** The camera of this MAC has read the code's text and joins the network and the site it names. */
    public static void cameraJoins(String mac, String code) {
        JsonObject scan = new JsonObject();
        scan.addProperty("mac", mac);
        scan.addProperty("code", code);
        CloudStandIn.control("scan", scan.toString());
    }

    /** The camera's tile, once its camera is loaded, in the camera grid (opened with the home's camera button). */
    public static View cameraTile(Activity dashboard, String label) throws InterruptedException {
        if (dashboard.findViewById(R.id.list_camera) == null) tap(dashboard.findViewById(R.id.toolbar_view));
        View[] tile = new View[1];
        waitUntil("the tile of " + label, 20000, () -> (tile[0] = loadedTile(dashboard, label)) != null);
        while (shadowOf(dashboard).getNextStartedActivity() != null) { /* what the dashboard opened before */ }
        return tile[0];
    }

    /** The camera's tile in the camera grid as it is bound now, once its camera is loaded; null before. */
    public static View loadedTile(Activity dashboard, String label) {
        android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) dashboard.findViewById(R.id.list_camera);
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            View t = grid.getChildAt(i);
            if (shows(t.findViewById(R.id.text_title), label) && t.findViewById(R.id.progress).getVisibility() != View.VISIBLE) return t;
        }
        return null;
    }

    /**
     * Taps the camera's tile and returns the player it opens. The grid is bound anew whenever a part of its list or a
     * thumbnail comes in, and the app drops a tap on a tile being bound anew; the tile is then tapped again, as a user would.
     */
    public static Activity openCameraTile(Activity dashboard, String label) throws Exception {
        View tile = cameraTile(dashboard, label);
        boolean[] rebound = {false};
        android.support.v7.widget.RecyclerView.Adapter<?> adapter = ((android.support.v7.widget.RecyclerView) dashboard.findViewById(R.id.list_camera)).getAdapter();
        android.support.v7.widget.RecyclerView.AdapterDataObserver observer = new android.support.v7.widget.RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { rebound[0] = true; }
        };
        adapter.registerAdapterDataObserver(observer);
        try {
            tap(tile);
            for (int taps = 1; taps < 5 && rebound[0] && shadowOf(dashboard).peekNextStartedActivity() == null; taps++) {
                rebound[0] = false;
                tap(cameraTile(dashboard, label));
            }
        } finally {
            adapter.unregisterAdapterDataObserver(observer);
        }
        return next(dashboard, 3000);
    }

    /** Destroys what the test started, so that nothing stays registered between tests. */
    public static void finishAll() {
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        started.clear();
        if (websocket != null) websocket.destroy();
        websocket = null;
        // the app's and the SDK's requests still in flight are answered now, so that none (or a token refresh it starts)
        // answers into the next test's session after its reset; the clients keep no handle of a request sent without
        // an Android context, so they can't be cancelled
        try {
            settle();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Idles until the app's and the SDK's requests in flight are answered and their answers handled (15 s at most). */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        do {
            idleFor(100);
        } while (System.currentTimeMillis() < end && (inFlight(com.galtalor.android.buzz.core.api.ApiCall.class.getSuperclass(), "asyncClient")
                || inFlight(GaltalorImpl.class, "apiCore")));
        idleFor(0);
    }

    private static boolean inFlight(Class<?> owner, String field) {
        Object client = ReflectionHelpers.getStaticField(owner, field);
        return client != null && ((java.util.concurrent.ThreadPoolExecutor) ((com.loopj.android.http.AsyncHttpClient) client).getThreadPool()).getActiveCount() > 0;
    }
}
