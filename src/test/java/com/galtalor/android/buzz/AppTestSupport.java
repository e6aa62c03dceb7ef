package com.galtalor.android.buzz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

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

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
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
        ReflectionHelpers.setStaticField(CurrentSession.class, "sessionUser", null);
        ReflectionHelpers.setStaticField(CurrentSession.class, "currentSiteId", null);
        ReflectionHelpers.setStaticField(TokenStore.class, "token", null);
        ReflectionHelpers.setStaticField(TokenStore.class, "refreshToken", null);
        ReflectionHelpers.setStaticField(TokenStore.class, "expireIn", 0);
        ReflectionHelpers.setStaticField(TokenStore.class, "createdAt", 0L);
        ReflectionHelpers.setStaticField(ApplicationBuzz.class, "apiClient", null);
        ReflectionHelpers.setStaticField(ApplicationBuzz.class, "dictionaryManager", null);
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
        String[] result = new String[1];
        ApplicationBuzz.getApiClient().generateToken(email, password, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                result[0] = "ok";
            }

            @Override
            public void onFailure(int cause, String jsonError, JSONObject content) {
                result[0] = "refused: " + cause + " " + jsonError;
            }
        });
        waitUntil("a token from the stand-in", 15000, () -> result[0] != null);
        if (!"ok".equals(result[0])) throw new AssertionError("sign-in " + result[0]);
        return next(launch(), 20000);
    }

    /** Taps the dashboard's Settings tab until its list shows (the dashboard may still be swapping in its home). */
    public static void openSettings(Activity dashboard) throws InterruptedException {
        waitUntil("the settings screen", 5000, () -> {
            if (dashboard.findViewById(R.id.container_my_devices) == null) dashboard.findViewById(R.id.menu_settings).performClick();
            return dashboard.findViewById(R.id.container_my_devices) != null;
        });
        idleFor(300);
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
    }
}
