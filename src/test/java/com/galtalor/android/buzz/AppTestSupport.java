package com.galtalor.android.buzz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.mss.sdk.GaltalorImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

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

    private AppTestSupport() {
    }

    /** Fresh cloud state, and the app's and SDK's static state as a new process would have it. */
    public static void reset() throws Exception {
        CloudStandIn.start();
        CloudStandIn.control("reset", "{}");
        for (Field f : GaltalorImpl.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive())
                ReflectionHelpers.setStaticField(GaltalorImpl.class, f.getName(), null);
        }
        ReflectionHelpers.setStaticField(CurrentSession.class, "sessionUser", null);
        ReflectionHelpers.setStaticField(CurrentSession.class, "currentSiteId", null);
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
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
    }
}
