/*
 * Lists a camera's events in date sections and returns the one the user taps: its id goes back to
 * the caller under EXTRA_EVENT_ID with RESULT_OK, and the activity finishes. A toolbar calendar
 * opens a DatePickerWidget, and the chosen day is formatted into a string that filters the reload.
 * Each load runs on an AsyncTask: the section adapter is refreshed with the session's events in
 * the background, and the list is redrawn on the main thread. Lifecycle events are forwarded to
 * the host facade and, when supported, to an intrusion manager.
 */
package com.galtalor.video.mylibraryvideo.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtalor.video.mylibraryvideo.R;
import com.galtalor.video.mylibraryvideo.core.CameraListManager;
import com.galtalor.video.mylibraryvideo.core.Timeline.ArcsoftCameraEvent;
import com.galtalor.video.mylibraryvideo.facade.CameraPlayerFacade;
import com.galtalor.video.mylibraryvideo.facade.CurrentCameraSession;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EventActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Result extra key under which the tapped event's id is returned to the caller.
     */
    public static final String EXTRA_EVENT_ID = "event";

    /**
     * selectedDate stays null until the user picks a day, so the first load passes null as the
     * filter.
     */
    private String cameraId, deviceId, selectedDate;
    private ProgressWheel progressWheel;

    private DatePickerWidget datePicker;

    private RecyclerView eventList;
    /**
     * Kept so that a newer load can cancel one that is still running.
     */
    private AsyncTask<Void, Void, Void> loadTask;
    private SectionEventRecyclerView.SectionEventListAdapter sectionAdapter;
    private CameraAlarmIntrusionManager intrusionManager;

    /*****************************************
     * Activity Lifecycle
     *****************************************/
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the download screen, this one checks for an active user before reading the intent
        // extras.
        if (!CameraPlayerFacade.getHost().hasActiveUser()) {
            CameraPlayerFacade.getHost().handleUnexpectedFailure(this);
        } else {
            cameraId = getIntent().getStringExtra("camera_id");
            deviceId = getIntent().getStringExtra("device_id");
            // The device id is only checked for presence; a missing id or an unknown camera closes
            // the screen.
            if (getCameraData() == null || deviceId == null) {
                finish();
            } else {
                setContentView(R.layout.activity_camera_events);
                if (CameraPlayerFacade.getHost().supportIntrusionManagement()) {
                    intrusionManager = new CameraAlarmIntrusionManager(this, CameraPlayerFacade.getHost().getIntrusionManagerHelper());
                }

                if (findViewById(R.id.toolbar) != null) {
                    ImageView backView = (ImageView) findViewById(R.id.toolbar_back);
                    if (backView != null) {
                        backView.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(final View v) {
                                back();
                            }
                        });
                    }

                    TextView title = (TextView) findViewById(R.id.toolbar_title);
                    if (title != null) {
                        title.setText(CurrentCameraSession.getInstance().getCameraName(cameraId));
                    }

                    ImageView calendarView = (ImageView) findViewById(R.id.toolbar_calendar);
                    if (calendarView != null) {
                        calendarView.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(final View v) {
                                calendar();
                            }
                        });
                    }
                }

                eventList = (RecyclerView) findViewById(R.id.list_section_event);
                progressWheel = (ProgressWheel) findViewById(R.id.progress);

                // The tap handler turns an event into the activity result, so only callers that
                // start this screen for a result receive the event id.
                sectionAdapter = new SectionEventRecyclerView.SectionEventListAdapter(
                        new ItemEventRecyclerView.EventListAdapter.OnEventClickListener() {
                            @Override public void onClick(ArcsoftCameraEvent evt) {
                                Intent intent = new Intent();
                                intent.putExtra(EXTRA_EVENT_ID, evt.id);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                );
                eventList.setLayoutManager(new LinearLayoutManager(this));
                eventList.setHasFixedSize(true);
                eventList.setAdapter(sectionAdapter);

                // One widget instance is reused for every calendar tap.
                datePicker = new DatePickerWidget();

                // Runs the first load at once, before any date is chosen.
                refreshEvents();
            }
        }
    }

    public void back() {
        finish();
    }

    public void calendar() {
        // Showing a fragment that is already added throws IllegalStateException, so repeated taps
        // while the picker is open do nothing.
        if (!datePicker.isAdded()) {
            datePicker.show(getSupportFragmentManager(), DatePickerWidget.class.getName());
        }
    }

    @Override protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override protected void onResume() {
        Log.d("Buzz/EventActivity", "onResume()");
        super.onResume();
        CameraPlayerFacade.getHost().notifyActivityResumed(this);
        if (CameraPlayerFacade.getHost().supportIntrusionManagement()) {
            intrusionManager.refresh();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        CameraPlayerFacade.getHost().notifyActivityPaused(this);
    }

    @Override public void onBackPressed() {
        boolean handled = false;
        if (CameraPlayerFacade.getHost().supportIntrusionManagement()) {
            handled = intrusionManager.onBackPressed();
        }
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override protected void onStart() {
        Log.d("Buzz/EventActivity", "onStart()");
        super.onStart();
        CameraPlayerFacade.getHost().requireWebSocketStart(this);
        if (CameraPlayerFacade.getHost().supportIntrusionManagement()) {
            intrusionManager.onActivityStart();
        }
    }

    @Override protected void onStop() {
        Log.d("Buzz/EventActivity", "onStop()");
        if (CameraPlayerFacade.getHost().supportIntrusionManagement()) {
            intrusionManager.onActivityStop();
        }
        CameraPlayerFacade.getHost().requireWebSocketStop(this);
        super.onStop();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The month comes from DatePicker and is zero-based (0 is January), which matches what
        // Calendar.set expects in formatDate.
        selectedDate = formatDate(year, month, day);
        Log.d("Buzz/EventActivity", "Set date " + day + " " + month + " " + year + "-" + selectedDate);
        refreshEvents();
    }

    /*****************************************
     * Implementation
     *****************************************/

    private void refreshEvents() {
        // If the event manager has no list yet, nothing loads and the progress wheel keeps its
        // current visibility.
        if (CurrentCameraSession.getInstance().getArcsoft().getEventManager().getEvents() != null) {
            progressWheel.setVisibility(View.VISIBLE);
            loadEvents();
        }
    }

    private void loadEvents() {
        // cancel(true) may interrupt the running task, and a cancelled AsyncTask skips
        // onPostExecute, so only the newest load hides the wheel and redraws the list.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Runs off the main thread: the adapter rebuilds its sections here, and the
                // RecyclerView is only told about the change in onPostExecute.
                sectionAdapter.refresh(CurrentCameraSession.getInstance().getArcsoft().getEventManager().getEvents(), selectedDate);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                progressWheel.setVisibility(View.GONE);
                sectionAdapter.notifyDataSetChanged();
            }
        };
        loadTask.execute();
    }

    private String formatDate(int year, int month, int day) {
        Locale userLocale = CameraPlayerFacade.getHost().getUserLocale();
        TimeZone userTimezone = CameraPlayerFacade.getHost().getUserTimezone();

        // The calendar uses the user's time zone so that the chosen day does not move when it is
        // formatted.
        Calendar calendar = new GregorianCalendar(userTimezone);
        // set(year, month, day) leaves the hour, minute and second at the current time; the
        // pattern below only prints the day, so they have no effect on the result.
        calendar.set(year, month, day);

        // The "dd MMM yyyy" text is the value passed to the adapter as the date filter.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", userLocale);
        dateFormat.setTimeZone(userTimezone);
        return dateFormat.format(calendar.getTime());
    }

    private CameraListManager.CameraData getCameraData() {
        // A null result means the camera id from the intent is unknown, and onCreate then
        // finishes.
        return CurrentCameraSession.getInstance().getArcsoft().getCameraListManager().getCameraData(cameraId);
    }
}
