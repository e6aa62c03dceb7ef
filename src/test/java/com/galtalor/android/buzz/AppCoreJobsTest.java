package com.galtalor.android.buzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.core.api.TokenStore;
import com.galtalor.android.buzz.core.helper.DictionaryManager;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsService;
import com.galtalor.android.buzz.startup.DevSetupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import cloud.CloudStandIn;

/** The app's core jobs: push notifications, their reset, websocket events, the server dictionary. */
@RunWith(RobolectricTestRunner.class)
public class AppCoreJobsTest {

    private ApplicationBuzz app;
    private NotificationManager notifications;
    private ServiceController<WsService> ws;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        app = (ApplicationBuzz) RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        if (ws != null) ws.destroy();
        AppTestSupport.finishAll();
    }

    // ---- A push while no screen is visible -> a notification grouped per site; dismissing resets the group

    @Test
    public void pushRaisesGroupedNotificationAndDismissResetsGroup() throws Exception {
        push("Home: Door opened");
        push("Home: Window opened");
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("Home (2)", shadowOf(n).getContentTitle().toString());
        assertEquals("Window opened", shadowOf(n).getContentText().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("DashboardActivity", open.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertTrue(open.getBooleanExtra("clearnotif", false));

        n.deleteIntent.send();
        AppTestSupport.idleFor(100);
        push("Home: Gate opened");
        assertEquals("Home", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle().toString());
    }

    @Test
    public void earlierNotificationStillOpensTheDashboardAfterAnotherSitesPush() throws Exception {
        push("Home: Door opened");
        Notification home = shadowOf(notifications).getAllNotifications().get(0);
        push("Office: Door opened");
        assertEquals(2, shadowOf(notifications).size());
        home.contentIntent.send();
        assertEquals(DashboardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushIsDroppedWhileAScreenIsVisibleOrWithoutMessage() throws Exception {
        Bundle noMessage = new Bundle();
        noMessage.putString("sound", "alarm");
        app.onMessage("gcm", noMessage);
        AppTestSupport.start(new Intent(app, DevSetupActivity.class));
        push("Home: Door opened");
        assertEquals(0, shadowOf(notifications).size());
    }

    // ---- A geofence notification's "arm" action arms its site and clears the notification

    @Test
    public void geofenceArmActionArmsTheSiteAndClearsTheNotification() throws Exception {
        assertEquals("ok", AppTestSupport.token(AppTestSupport.EMAIL, AppTestSupport.PASSWORD)[0]);
        Bundle bundle = new Bundle();
        bundle.putString("message", "Home: You left home");
        bundle.putString("category", "geofence");
        bundle.putString("custom", "{\"siteId\":\"s-home\",\"url\":\"\"}");
        app.onMessage("gcm", bundle);
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        n.actions[0].actionIntent.send();
        AppTestSupport.waitUntil("the site armed", 10000, () -> "armed".equals(AppTestSupport.site().get("security_level").getAsString()));
        assertEquals(0, shadowOf(notifications).size());
    }

    // ---- A websocket event from the stand-in updates the session

    @Test
    public void websocketEventUpdatesCurrentSite() throws Exception {
        AppTestSupport.signIn();
        assertFalse(shadowOf(app).getBoundServiceConnections().isEmpty());
        ws = Robolectric.buildService(WsService.class).create();   // the system creating the bound service
        waitForSocket();
        assertEquals("disarmed", CurrentSession.getCurrentSite().security_level);
        CloudStandIn.control("push", "{\"key\":\"security.level.change\",\"security_level\":\"armed\"}");
        AppTestSupport.waitUntil("the armed level", 10000, () -> "armed".equals(CurrentSession.getCurrentSite().security_level));
        AppTestSupport.waitUntil("the ack", 5000, () -> CloudStandIn.control("acks", null).contains("\"ack\":true"));
    }

    @Test
    public void websocketRefreshesTokenAndReconnectsWhenTokenIsStale() throws Exception {
        AppTestSupport.signIn();
        ws = Robolectric.buildService(WsService.class).create();
        waitForSocket();
        String before = TokenStore.getToken(app);
        CloudStandIn.control("expire-tokens", "{}");
        AppTestSupport.waitUntil("a new token", 15000, () -> !before.equals(TokenStore.getToken(app)));
        // the service's reconnect loop opens a socket with the new token, which gets the cloud's events again
        waitWithReconnects("the partial level over the new socket", () -> {
            CloudStandIn.control("push", "{\"key\":\"security.level.change\",\"security_level\":\"partial\"}");
            return "partial".equals(CurrentSession.getCurrentSite().security_level);
        });
        assertNotEquals(before, TokenStore.getToken(app));
    }

    // ---- The dictionary loaded at start translates a server message key

    @Test
    public void dictionaryTranslatesServerKeys() throws Exception {
        java.util.Locale.setDefault(java.util.Locale.FRANCE);   // the device's language
        DictionaryManager dictionary = ApplicationBuzz.getDictionaryManager();
        assertEquals("history.panic", dictionary.getString("history.panic", null));   // not loaded yet: the key itself
        AppTestSupport.next(AppTestSupport.launch(), 15000);
        AppTestSupport.waitUntil("the dictionary", 10000, () -> !"history.panic".equals(dictionary.getString("history.panic", null)));
        assertEquals("Alex a activé l'alarme",
                dictionary.getString("history.security.armed", Collections.singletonMap("user", "Alex")));
        assertEquals("Alex a activé la protection partielle",
                dictionary.getString("history.security.partial", Collections.singletonMap("user", "Alex")));
        assertEquals(app.getString(R.string.unknown_error), dictionary.getString("no.such.key", null));
    }

    private void push(String message) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putString("custom", "{\"siteId\":\"s-home\",\"url\":\"\"}");
        app.onMessage("gcm", bundle);
        AppTestSupport.idleFor(50);
    }

    private void waitForSocket() throws InterruptedException {
        waitWithReconnects("an open websocket", () -> CloudStandIn.control("state", null).contains("\"sockets\":1"));
    }

    /** Waits while the main looper's clock moves on a second per round, so that WsService's reconnect loop runs. */
    private static void waitWithReconnects(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppTestSupport.idleFor(300);
        }
    }
}
