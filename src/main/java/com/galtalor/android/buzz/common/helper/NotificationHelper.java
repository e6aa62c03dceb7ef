/*
 * Builds and posts the app's push notifications from incoming message bundles. newNotification
 * reads the bundle and routes it to a site notification when no category is set, or to a geofence
 * notification with an arm action otherwise; newErrorNotification posts a separate fixed notice.
 * Site messages of the form "name: text" are appended to a history file, notifs.json, and all
 * stored lines for the same site name are regrouped into one notification until
 * removeNotifications empties that file.
 */
package com.galtalor.android.buzz.common.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.core.dao.NotifList;
import com.galtalor.android.buzz.core.dao.NotifList__JsonHelper;
import com.galtalor.android.buzz.core.utils.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NotificationHelper {

    /**
     * Extra keys that createArmPendingIntent writes into the arm broadcast.
     */
    public static final String ID_EXTRA_ID = "site_extra_id";
    public static final String URL_EXTRA_ID = "url_extra_id";
    public static final String SITE_EXTRA_ID = "site_id_extra";
    /**
     * Base notification id. Geofence notifications add a per-site number to it, and the arm action
     * derives its request code from the same sum.
     */
    public static final int GEOLOC_NOTIFICATION_ID = 630706;
	public static final int GEOLOC_ERROR_NOTIFICATION_ID = 63070642;


    public static final String NOTIF_SEPARATOR = ": ";
    /**
     * Resolved once at class load: API 24 and later get the orange color, and older releases get
     * the notification background color.
     */
    @ColorRes
	private static final int notificationColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? R.color.orange : R.color.notification_icon_background;

	/**
	 * Maps a sound file name from the push to a raw resource id. Any name not listed, including
	 * the armed sound itself, falls back to the armed sound. Callers only pass a non-empty name,
	 * since switching on null would throw.
	 */
	public static int loadNotification(String filename) {

		int id = R.raw.seclevel_armed;

		switch (filename) {

			case "seclevel-disarmed.wav":
				id = R.raw.seclevel_disarmed;
				break;
			case "seclevel-partial.wav":
				id = R.raw.seclevel_partial;
				break;
			case "intrusion.wav":
				id = R.raw.intrusion;
				break;
		}
		return id;
	}

	public static void newNotification(Context context, Bundle bundle) {
		String sound = bundle.getString("sound");
		String push = bundle.getString("message");
		String category = bundle.getString("category");
		String url = null;
		String siteId = null;
		// A missing or malformed "custom" payload, or a missing key, is caught here. siteId and
		// url then keep whatever was read before the failure, possibly null.
		try {
			JSONObject jsonData = new JSONObject(bundle.getString("custom"));
			siteId = (String) jsonData.get("siteId");
			url = (String) jsonData.get("url");
		}catch (Exception e){
			e.printStackTrace();
		}

		// An empty or absent category means a plain site alert; any category value selects the
		// geofence layout with its arm button.
		if(TextUtils.isEmpty(category))
			newSiteNotification(context, push, sound, siteId);
		else
			newGeofenceNotification(context, push, sound, siteId, url);
	}


	public static void newGeofenceNotification(Context context, String push, String sound, String siteId, String url) {

		String siteName = "";
		String text = push;

		// push must be non-null. With "Home: Door opened", siteName becomes "Home" and text
		// becomes "Door opened". Without the separator, the whole push is the text and the title
		// stays empty.
		String[] array = push.split(NOTIF_SEPARATOR);
		if (array.length >= 2) {
			siteName = array[0];
			text = array[1];
		}


		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_notification)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_settings_geofencing))
				.setColor(ContextCompat.getColor(context, notificationColor))
				.setContentTitle(siteName)
				.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
				.setPriority(Notification.PRIORITY_MAX)
				.setAutoCancel(true)
				.setContentText(text)
				.setDeleteIntent(createClearPendingIntent(context))
				.setContentIntent(createDashboardPendingIntent(context));

		// BigText style
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.setBigContentTitle(siteName);
		bigTextStyle.bigText(text);
		builder.setStyle(bigTextStyle);

		long id = 0;
		// Derives a per-site number from siteId plus the site name's length, stripped to digits.
		// For siteId "site-42" and siteName "Home", siteKey is "site-424" and id is 424. The
		// appended length guarantees at least one digit, so parsing fails only past the long
		// range, which leaves id at 0.
		if (!TextUtils.isEmpty(siteId)) {
			String siteKey = siteId + ((Integer) siteName.length()).toString();
			try {
				id = Long.parseLong(siteKey.replaceAll("[^\\d]", ""));
			} catch (NumberFormatException nfe) {
				Log.e("NotificationHelper", "could not format " + nfe.toString());
			}
		}

		// The same id drives both the arm request code and the notification id, so a new push for
		// one site replaces its earlier notification and its arm intent.
		PendingIntent pendingIntent = createArmPendingIntent(context, siteId, url, (int) id);
		builder.addAction(R.drawable.padlock_notif, context.getString(R.string.geo_push_activation), pendingIntent);

		Uri uri = null;
		if(!TextUtils.isEmpty(sound)) {

			uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + loadNotification(sound));
		}

		if (uri != null)
			builder.setSound(uri);

		NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			// With id 424, the notification is posted as GEOLOC_NOTIFICATION_ID + 424.
			notifManager.notify((int) (GEOLOC_NOTIFICATION_ID + id), builder.build());
		}catch(SecurityException error){
			Log.e("NotificationHelper", "Failed to notify " + error.toString());
		}
	}

	private static PendingIntent createArmPendingIntent(Context context, String siteId, String url, int id) {

		// Packs the site, the URL and the notification number into a broadcast for the arm action.
		// activeId is the same number newGeofenceNotification posts under.
		Intent clearIntent = new Intent("android.geoloc.arm.action");
		int activeId = GEOLOC_NOTIFICATION_ID + id;
		clearIntent.putExtra(NotificationHelper.ID_EXTRA_ID, "" + activeId);
		clearIntent.putExtra(NotificationHelper.URL_EXTRA_ID, url);
		clearIntent.putExtra(NotificationHelper.SITE_EXTRA_ID, siteId);
		Log.e("NotificationHelper", "arm action " + siteId + " / " + url + " / " + activeId);

		// The request code differs per site, so FLAG_UPDATE_CURRENT refreshes extras only for that
		// site's PendingIntent and leaves other sites' arm buttons with their own data.
		return PendingIntent.getBroadcast(context, activeId + 630746, clearIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}


	/**
	 * Posts a fixed-text error notice under a constant id, so a repeated error replaces the
	 * previous one rather than stacking.
	 */
	public static void newErrorNotification(Context context) {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_notification)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.warning))
				.setColor(ContextCompat.getColor(context, notificationColor))
				.setContentTitle(context.getString(R.string.app_name))
				.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
				.setAutoCancel(true)
				.setContentText(context.getString(R.string.error_push_smartactivation))
				.setDeleteIntent(createClearPendingIntent(context))
				.setContentIntent(createDashboardPendingIntent(context));

		// BigText style
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.setBigContentTitle(context.getString(R.string.app_name));
		bigTextStyle.bigText(context.getString(R.string.error_push_smartactivation));
		builder.setStyle(bigTextStyle);



		NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			notifManager.notify(GEOLOC_ERROR_NOTIFICATION_ID, builder.build());
		}catch(SecurityException error){
			Log.e("NotificationHelper", "Failed to notify " + error.toString());
		}
	}

	/**
	 * Bring up the notification in the bar
	 *
	 * @param context
	 */
	public static void newSiteNotification(Context context, String push, String sound, String siteId) {

		List<String> notifications = new ArrayList<>();
		String siteName = "";
		String text = push;
		// Stays 1 when siteId is empty or parsing fails, so all such notifications share one slot.
		long id = 1;

		String[] array = push.split(NOTIF_SEPARATOR);
		if (array.length >= 2) {

			// Only separated messages are stored. The returned history already includes this push,
			// so the loop below always yields at least one line for siteName.
			List<String> storedNotifications = storeNotification(context, push);

			siteName = array[0];
			text = array[1];

			for (String item : storedNotifications) {

				String[] sub = item.split(NOTIF_SEPARATOR);
				// Lines from other sites, or lines without a separator, are skipped. For "Home:
				// Door opened", only "Door opened" is kept.
				if (sub.length >= 2 && sub[0].equals(siteName))
					notifications.add(sub[1]);
			}

		}else
			notifications.add(push);

		String title = siteName;
		// With two stored "Home" lines the title reads "Home (2)". A blank site name never gets a
		// count.
		if (notifications.size() >= 2 && !TextUtils.isEmpty(siteName.trim()))
			title = siteName + " (" + notifications.size() + ")";

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_notification)
				.setColor(ContextCompat.getColor(context, notificationColor))
				.setContentTitle(title)
				.setNumber(notifications.size())
				.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
				.setAutoCancel(true)
				.setContentText(text)
				.setDeleteIntent(createClearPendingIntent(context))
				.setContentIntent(createDashboardPendingIntent(context));

		// A single line shows as expanded text; two or more become one inbox line per stored
		// message.
		if (notifications.size() == 1) {
			// BigText style
			NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
			bigTextStyle.setBigContentTitle(title);
			bigTextStyle.bigText(notifications.get(0));
			builder.setStyle(bigTextStyle);
		} else {
			// Inbox style
			NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();
			inbox.setBigContentTitle(title);
			for (String subText : notifications)
				inbox.addLine(subText);
			builder.setStyle(inbox);
		}

		Uri uri = null;
		if(!TextUtils.isEmpty(sound)) {

			uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + loadNotification(sound));
		}

		if (uri != null)
			builder.setSound(uri);

		// Uses the same digits-only id as geofence notifications but without the base offset, so
		// repeated pushes for one site update a single notification.
		if (!TextUtils.isEmpty(siteId)) {
			String siteKey = siteId + ((Integer) siteName.length()).toString();
			try {
				id = Long.parseLong(siteKey.replaceAll("[^\\d]", ""));
			} catch (NumberFormatException nfe) {
				Log.e("NotificationHelper", "could not format " + nfe.toString());
			}
		}

		NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			notifManager.notify((int) id, builder.build());
		}catch(SecurityException error){
			Log.e("NotificationHelper", "Failed to notify " + error.toString());
		}
	}

	/**
	 * FLAG_UPDATE_CURRENT with request code 0 reuses one dashboard PendingIntent, so every
	 * notification already shown keeps a working content intent.
	 */
	private static PendingIntent createDashboardPendingIntent(Context context) {

		Intent clearIntent = new Intent(context, DashboardActivity.class);
		clearIntent.putExtra("clearnotif", true);
		return PendingIntent.getActivity(context, 0, clearIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Swiping a notification away sends this app-specific broadcast. Flags 0 with request code 0
	 * means all notifications share one PendingIntent.
	 */
	private static PendingIntent createClearPendingIntent(Context context) {

		return PendingIntent.getBroadcast(context, 0, new Intent("com.galtalor.android.buzz.CLEAR_NOTIFICATIONS"), 0);
	}

	/**
	 * Reads the stored history. If the parser returns null or throws IOException, an empty list is
	 * used instead.
	 */
	private static List<String> loadStoredNotifications(Context context) {

		String data = FileUtils.getContentFile(context, "notifs.json");

		List<String> notifications;
		try {
			NotifList notifList = NotifList__JsonHelper.parseFromJson(data);
			if (notifList != null)
				notifications = notifList.list;
			else
				notifications = new ArrayList<>();
		} catch (IOException e) {
			notifications = new ArrayList<>();
		}
		return notifications;
	}


	/**
	 * Appends push to the loaded history and writes the whole list back. The returned list
	 * includes push even when serialization or saving fails.
	 */
	private static List<String> storeNotification(Context context, String push) {

		NotifList notifList = new NotifList();
		List<String> notifications = loadStoredNotifications(context);
		notifications.add(push);
		notifList.list = notifications;
		String data = "";
		try {
			data = NotifList__JsonHelper.serializeToJson(notifList);
		} catch (IOException e) {
			//Do nothing
		}

		try {
			FileUtils.saveContentFile(context, "notifs.json", data);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return notifications;
	}

	/**
	 * Empties the history file so that later site notifications start a fresh group.
	 */
	public static void removeNotifications(Context context) {

		try {
			FileUtils.saveContentFile(context, "notifs.json", "");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
