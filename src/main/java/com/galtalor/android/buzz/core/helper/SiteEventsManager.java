/*
 * Loads the current site's activity events page by page through ApiCall and keeps the accumulated
 * list in static state shared by all callers. loadEvents starts an unfiltered listing, and
 * loadEventsForDate starts one limited to a single calendar day in the site's time zone. Both wrap
 * the caller's callback so that the first page replaces currentEvents. loadMoreEvents then asks
 * for events after the last loaded event's occurred_at, using the same date bounds, and appends
 * the result. The loading flag is set when each request starts and cleared in the wrapped
 * onFinish.
 */
package com.galtalor.android.buzz.core.helper;

import android.content.Context;

import com.galtalor.android.buzz.core.api.ApiCall;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.SiteEvent;
import com.galtalor.android.buzz.core.dao.SiteEventsList;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.utils.DateISO8601;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteEventsManager {

    /**
     * Sent as the limit of every request, first page and later pages alike.
     */
    public static final int LIMIT_EVENTS = 100;

    private static Context context;

    /**
     * Running total of events received since the last first-page load.
     */
    private static int eventsLoaded = 0;
    private static SiteEventsList currentEvents = null;

    private static ApiCall apiCall = null;

    /**
     * Both null means an unfiltered listing; loadEventsForDate sets them, loadEvents clears them,
     * and loadMoreEvents reuses them.
     */
    private static String startDate = null;
    private static String endDate = null;

    private static boolean loading = false;

    /**
     * Pattern with microsecond digits and a numeric zone offset; toIsoDate sets this formatter to
     * UTC before use.
     */
    private static final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", Locale.US);
    private static final TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");

    /**
     * The first page replaces currentEvents outright, and a null events list counts as 0 toward
     * eventsLoaded.
     */
    private static final ApiCallback<SiteEventsList> wrapFirstPage(final ApiCallback<SiteEventsList> callback) {
        return new ApiCallback() {
            @Override
            public void onSuccess(Object eventSiteList) {
                applyFirstPage((SiteEventsList) eventSiteList);
            }

            @Override
            public void onFailure(int cause, String json_error, JSONObject content) {
                callback.callFailure(cause, json_error, content);
            }

            @Override
            public void onFinish() {
                callback.callFinish();
                // loading is reset only after the caller's own finish handler has run.
                loading = false;
            }

            public void applyFirstPage(SiteEventsList eventSiteList) {
                eventsLoaded += (eventSiteList.events == null ? 0 : eventSiteList.events.size());
                currentEvents = eventSiteList;
                callback.callSuccess(eventSiteList);
            }
        };
    }

    private static final ApiCallback<SiteEventsList> wrapNextPage(final ApiCallback<SiteEventsList> callback) {
        return new ApiCallback() {
            @Override
            public void onSuccess(Object eventSiteList) {
                applyNextPage((SiteEventsList) eventSiteList);
            }

            @Override
            public void onFailure(int cause, String json_error, JSONObject content) {
                callback.callFailure(cause, json_error, content);
            }

            @Override
            public void onFinish() {
                callback.callFinish();
                loading = false;
            }

            // Appends the new page to the events already loaded
            public void applyNextPage(SiteEventsList eventSiteList) {
                if (eventSiteList.events == null) {
                    eventSiteList.events = new ArrayList<SiteEvent>();
                }
                eventsLoaded += eventSiteList.events.size();
                // Old events come first, then the new page, so the list keeps the order received.
                // eventSiteList.events is replaced, so the caller gets the full accumulated list
                // rather than just the new page; for example, 100 loaded plus 40 new gives a list
                // of 140 and eventsLoaded = 140. This requires a first page to have set
                // currentEvents.
                ArrayList<SiteEvent> events = new ArrayList<SiteEvent>();
                events.addAll(currentEvents.events);
                events.addAll(eventSiteList.events);
                eventSiteList.events = events;
                currentEvents = eventSiteList;
                callback.callSuccess(eventSiteList);
            }
        };
    }

    /**
     * Resets the count and date bounds and creates a fresh ApiCall from this context; a current
     * site must be set, because its site_id is read.
     */
    public static final void loadEvents(Context context, ApiCallback<SiteEventsList> callback) {
        SiteEventsManager.context = context;
        SiteEventsManager.eventsLoaded = 0;
        SiteEventsManager.loading = true;
        SiteEventsManager.startDate = null;
        SiteEventsManager.endDate = null;
        SiteEventsManager.apiCall = new ApiCall(SiteEventsManager.context);

        apiCall.getActivityEvents(CurrentSession.getCurrentSite().site_id, wrapFirstPage(callback), null, null, LIMIT_EVENTS, null);
    }

    public static final void loadEventsForDate(Context context, ApiCallback<SiteEventsList> callback, int year, int month, int dayOfMonth) {
        SiteEventsManager.loading = true;
        SiteEventsManager.eventsLoaded = 0;
        // Reuses any existing ApiCall, so this context is used only when no call object exists
        // yet.
        if (SiteEventsManager.apiCall == null) {
            SiteEventsManager.apiCall = new ApiCall(context);
        }
        // month is passed straight to Calendar.set, so it is zero-based (0 = January); the day
        // spans 00:00:00 to 23:59:59.
        SiteEventsManager.startDate = toIsoDate(year, month, dayOfMonth, 0, 0, 0);
        SiteEventsManager.endDate = toIsoDate(year, month, dayOfMonth, 23, 59, 59);

        apiCall.getActivityEvents(CurrentSession.getCurrentSite().site_id, wrapFirstPage(callback), startDate, endDate, LIMIT_EVENTS, null);
    }

    /**
     * Requires at least one loaded event, because the last one's occurred_at is the paging cursor;
     * an empty list makes get(size - 1) throw. The return value is currentEvents as it was before
     * the new page arrived; the appended list is delivered through the callback.
     */
    public static final SiteEventsList loadMoreEvents(ApiCallback<SiteEventsList> callback) {
        loading = true;

        SiteEvent lastEvent;
        if (startDate == null && endDate == null) {
            lastEvent = currentEvents.events.get(currentEvents.events.size() - 1);
            apiCall.getActivityEvents(CurrentSession.getCurrentSite().site_id, wrapNextPage(callback), null, null, LIMIT_EVENTS, lastEvent.occurred_at);
        } else {
            lastEvent = currentEvents.events.get(currentEvents.events.size() - 1);
            apiCall.getActivityEvents(CurrentSession.getCurrentSite().site_id, wrapNextPage(callback), startDate, endDate, LIMIT_EVENTS, lastEvent.occurred_at);
        }
        return currentEvents;
    }

    private static final String toIsoDate(int year, int month, int dayOfMonth, int hourOfDay, int minute, int second) {
        // The fields are read as local time in the site's zone and printed in UTC; for a site at
        // UTC+2, midnight becomes 22:00 of the previous day.
        TimeZone timeZone = CurrentSession.getCurrentSite().getTimeZone();
        Calendar cal = new GregorianCalendar(timeZone);
        cal.set(year, month, dayOfMonth, hourOfDay, minute, second);
        isoFormat.setTimeZone(utcTimeZone);
        return DateISO8601.toIso8601(cal, isoFormat);
    }

    public static final String getLocalFormattedDate(String utcDate, SimpleDateFormat format) throws ParseException {
        // Parses the UTC ISO string and formats it with the caller's formatter, which applies that
        // formatter's own time zone.
        Calendar cal = DateISO8601.toCalendar(utcDate);
        return format.format(cal.getTime());
    }

    public static final SiteEventsList enrichEventsWithArguments(SiteEventsList siteEvents, JSONObject arguments) {
        arguments.toString();
        try {
            // Items are matched to events by position: items[i] goes to siteEvents.events.get(i),
            // so events needs at least as many entries as items, each with a non-null message_vars
            // map. A JSONException stops the loop, and items already copied stay applied to the
            // returned object.
            JSONArray json = arguments.getJSONArray("items");
            for (int i = 0; i < json.length(); i++) {
                JSONObject message_vars = json.getJSONObject(i).getJSONObject("message_vars");
                Iterator<?> keys = message_vars.keys();
                SiteEvent event = siteEvents.events.get(i);
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    String message_var = message_vars.getString(key);
                    event.message_vars.put(key, message_var);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return siteEvents;
    }

}
