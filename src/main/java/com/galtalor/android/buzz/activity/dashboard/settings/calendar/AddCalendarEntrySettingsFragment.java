/*
 * Shows a form for adding or editing a calendar scenario for the current site, made of a time, a
 * set of weekdays and a security level; validating sends it to the API client, and the trash
 * button deletes it. onCreateView reads an optional CalendarItem from the arguments, and its
 * presence switches the form into edit mode: time, days and level are prefilled, the trash
 * container is shown, and validate calls update instead of create. Setup runs in a fixed order,
 * because the day buttons and spinners need the views bound first, and the spinners read
 * selectedTime and securityLevel when they are built. Create, update and delete share one
 * callback, which closes the progress dialog and then either leaves the screen or reports the
 * server failure.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.calendar;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.BadgeLetterHelper;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.widget.SpinnerArrayAdapter;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class AddCalendarEntrySettingsFragment extends GaltalorFragment {

    /**
     * Pairs an ImageView with an on/off state and swaps between two pre-generated letter badges on
     * each tap. getSelectedDays reads enabled directly, so the state shown on screen is the state
     * that gets sent.
     */
    private static class DayButton {
        /**
         * Forwards clicks on the image to the owning DayButton's toggle.
         */
        private class DayButtonOCL implements View.OnClickListener {
            private DayButton button;
            public DayButtonOCL(DayButton mTarget) {
                button = mTarget;
            }
            @Override
            public void onClick(View v) {
                button.toggle();
            }
        }

        private String letter;
        private ImageView image;
        private boolean enabled;
        private Drawable enabledDrawable;
        private Drawable disabledDrawable;
        public DayButton(String letter, ImageView support, boolean enabled, Context ctx) {
            this.letter = letter;
            this.image = support;
            this.enabled = enabled;
            // Both drawables are built once here, so toggling only swaps images and never
            // regenerates badges.
            this.enabledDrawable = BadgeLetterHelper.generateDay(ctx, letter, true);
            this.disabledDrawable = BadgeLetterHelper.generateDay(ctx, letter, false);
            support.setImageDrawable(enabled ? enabledDrawable : disabledDrawable);
            support.setOnClickListener(new DayButtonOCL(this));
        }

        public void toggle() {
            enabled = !enabled;
            image.setImageDrawable(enabled ? enabledDrawable : disabledDrawable);
        }
    }

    /**
     * Holds the toolbar's click handler. As an inner class it reads the fragment's state directly,
     * and ToolbarHelper.inject attaches it to the activity's toolbar in onCreateView.
     */
    class ToolbarViews {

        @OnClick(R.id.toolbar_validate)
        public void validate() {
            // With no day selected, nothing is sent and no feedback is shown. A null calendarItem
            // means the form was opened to add an entry; otherwise the existing entry is updated.
            if (getSelectedDays().size() > 0) {
                if (calendarItem == null) {
                    createScenario();
                } else {
                    updateScenario();
                }
            }
        }
    }

    @BindView(R.id.spinner_seclev)
    Spinner mSecLevSpinner;
    @BindView(R.id.container_trash)
    FrameLayout mContainerTrash;
    @BindView(R.id.spinner_hour)
    Spinner mHourSpinner;

    /**
     * These formats are shared by all instances. The display formats use the default locale, and
     * the API format uses a fixed locale. They are only used
     * from UI callbacks, and SimpleDateFormat is not thread-safe.
     */
    private static final SimpleDateFormat shortDayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
    private static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.US);
    private static final SimpleDateFormat hourMinuteAmPmFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());

    /**
     * Entry being edited, or null when adding; it is read from the arguments under the key
     * CalendarEntryArg.
     */
    private CalendarEntryRecyclerView.CalendarItem calendarItem;

    private ToolbarViews toolbarViews = new ToolbarViews();

    // Guards against opening several pickers from repeated touch events
    private boolean timePickerOpening = false;

    // Set by the cancel button so that onTimeSet ignores the dismissal
    private boolean timePickerCancelled = false;

    private boolean is24Hour = false;

    /**
     * Chosen time. Its date part is never sent, because only hours and minutes are formatted for
     * the API.
     */
    private Date selectedTime;

    private DayButton mondayButton;
    private DayButton tuesdayButton;
    private DayButton wednesdayButton;
    private DayButton thursdayButton;
    private DayButton fridayButton;
    private DayButton saturdayButton;
    private DayButton sundayButton;

    /**
     * Index into the security-level spinner: 0 is armed, 1 is partial and 2 is disarmed, matching
     * both the spinner keys and getSecurityLevelValue.
     */
    private int securityLevel = 0;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.img4)
    ImageView img4;
    @BindView(R.id.img5)
    ImageView img5;
    @BindView(R.id.img6)
    ImageView img6;
    @BindView(R.id.img7)
    ImageView img7;

    /**
     * Working time for the picker. It is seeded from selectedTime, updated in onTimeSet and then
     * copied back into selectedTime.
     */
    private Calendar calendar;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();

        if ( args != null) {
            calendarItem = (CalendarEntryRecyclerView.CalendarItem) args.getSerializable("CalendarEntryArg");
        }

        try {
            // A new entry defaults to 08:00; in edit mode the stored scenario_time, expected as
            // HH:mm, replaces it.
            selectedTime = hourMinuteFormat.parse("08:00");

            if (calendarItem != null) {
                selectedTime = hourMinuteFormat.parse(calendarItem.scenario_time);
            }

            // calendar mirrors the parsed time so the picker can open on the same hour and minute.
            calendar = Calendar.getInstance();
            calendar.setTime(selectedTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (calendarItem != null) {
            // Maps the API's level names to spinner indices; for example, partial gives 1. An
            // unrecognised name leaves securityLevel at 0, so the spinner shows armed.
            switch (calendarItem.scenario_seclev) {
                case "armed":
                    securityLevel = 0;
                    break;
                case "partial":
                    securityLevel = 1;
                    break;
                case "disarmed":
                    securityLevel = 2;
                    break;
            }
        }

        // Read each time the view is created. It decides both the picker's clock style and how
        // setupHourSpinner formats the label.
        is24Hour = DateFormat.is24HourFormat(getActivity());

        View rootView = inflater.inflate(R.layout.fragment_settings_calendar_add, container, false);
        // Binding must happen before initDayButtons and the spinner setup, because they use img1
        // to img7, mSecLevSpinner and mHourSpinner.
        ButterKnife.bind(this, rootView);

        if(calendarItem != null){
            mContainerTrash.setVisibility(View.VISIBLE);
        }

        // The toolbar is assembled between startNewToolbar and endNewToolbar. inject comes last,
        // once the validate view from toolbar_validate_orange exists, so that a click on it
        // reaches ToolbarViews.validate.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.MA_001_appNameCalendar));
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_validate_orange);
        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());
        initDayButtons();
        // Must run after securityLevel is set above, because its current value becomes the
        // spinner's initial selection.
        setupSecLevSpinner();
        setupHourSpinner();

        return rootView;
    }

    /**
     * Uses calendarItem.scenario_id, so it relies on edit mode; onCreateView makes the trash
     * container visible when calendarItem is set. On success, the callback shared with create and
     * update closes the progress dialog and goes back.
     */
    @OnClick(R.id.container_trash)
    public void deleteEntry(){
        DialogHelper.displayProgressDialog(getActivity());
        ApplicationBuzz.getApiClient().deleteSiteScenario(CurrentSession.getCurrentSite().site_id, calendarItem.scenario_id, createScenarioCallback());
    }

    private void createScenario() {
        DialogHelper.displayProgressDialog(getActivity());

        // Sends the time as 24-hour HH:mm in the US locale whatever the display format, so 6:30 PM
        // becomes 18:30. The boolean after the level is true here, in the slot where
        // updateScenario passes the entry's isEnabled.
        ApplicationBuzz.getApiClient().addSiteScenario(
                CurrentSession.getCurrentSite().site_id,
                hourMinuteFormat.format(selectedTime),
                getSelectedDays(),
                getSecurityLevelValue(),
                true,
                createScenarioCallback()
        );
    }

    private void updateScenario() {
        DialogHelper.displayProgressDialog(getActivity());
        // Keeps the entry's scenario_id and existing isEnabled value; only the time, days and
        // level come from the form.
        ApplicationBuzz.getApiClient().updateSiteScenario(
                CurrentSession.getCurrentSite().site_id,
                calendarItem.scenario_id,
                hourMinuteFormat.format(selectedTime),
                getSelectedDays(),
                getSecurityLevelValue(),
                calendarItem.isEnabled,
                createScenarioCallback()
        );
    }

    /**
     * Shared by create, update and delete, each of which shows the progress dialog first. Both
     * outcomes here dismiss the dialog, then either leave the screen through onBackPressedSafe or
     * pass the status, reason and body to handleServerFailure.
     */
    private ApiCallback<JSONObject> createScenarioCallback() {
        return new ApiCallback<JSONObject>(this) {
            @Override
            public void onSuccessSafe(JSONObject content) {
                DialogHelper.dismissProgressDialog();
                AddCalendarEntrySettingsFragment.this.getGaltalorActivity().onBackPressedSafe();
            }

            @Override
            public void onFailureSafe(int statusCode, String reason, JSONObject content) {
                DialogHelper.dismissProgressDialog();

                AddCalendarEntrySettingsFragment.this.handleServerFailure(statusCode, reason, content);
            }
        };
    }

    /**
     * Collects the enabled days as two-letter codes in Monday-to-Sunday order; for example,
     * Monday, Wednesday and Saturday on gives [mo, we, sa]. An empty list makes validate send
     * nothing.
     */
    private List<String> getSelectedDays() {
        ArrayList<String> days = new ArrayList<>();

        if (mondayButton.enabled) {
            days.add("mo");
        }

        if (tuesdayButton.enabled) {
            days.add("tu");
        }

        if (wednesdayButton.enabled) {
            days.add("we");
        }

        if (thursdayButton.enabled) {
            days.add("th");
        }

        if (fridayButton.enabled) {
            days.add("fr");
        }

        if (saturdayButton.enabled) {
            days.add("sa");
        }

        if (sundayButton.enabled) {
            days.add("su");
        }

        return days;
    }

    /**
     * Reverse of the mapping in onCreateView. Any index other than 1 or 2, including 0, yields
     * armed.
     */
    private String getSecurityLevelValue() {
        String seclev = "armed";

        switch (securityLevel) {
            case 1:
                seclev = "partial";
                break;
            case 2:
                seclev = "disarmed";
                break;
        }

        return seclev;
    }

    private void initDayButtons() {
        // getShortWeekdays is indexed by the Calendar day constants, so each lookup gives that
        // day's short name in the default locale. Its first character becomes the badge letter, so
        // Mon gives M.
        String[] shortWeekDaysTypedArray = shortDayFormat.getDateFormatSymbols().getShortWeekdays();

        // A new entry starts with Monday to Friday on and the weekend off. An edited entry turns
        // on each day whose code appears in scenario_days.
        if (calendarItem == null) {
            mondayButton = new DayButton(shortWeekDaysTypedArray[Calendar.MONDAY].substring(0, 1), img1, true, getActivity());
            tuesdayButton = new DayButton(shortWeekDaysTypedArray[Calendar.TUESDAY].substring(0, 1), img2, true, getActivity());
            wednesdayButton = new DayButton(shortWeekDaysTypedArray[Calendar.WEDNESDAY].substring(0, 1), img3, true, getActivity());
            thursdayButton = new DayButton(shortWeekDaysTypedArray[Calendar.THURSDAY].substring(0, 1), img4, true, getActivity());
            fridayButton = new DayButton(shortWeekDaysTypedArray[Calendar.FRIDAY].substring(0, 1), img5, true, getActivity());
            saturdayButton = new DayButton(shortWeekDaysTypedArray[Calendar.SATURDAY].substring(0, 1), img6, false, getActivity());
            sundayButton = new DayButton(shortWeekDaysTypedArray[Calendar.SUNDAY].substring(0, 1), img7, false, getActivity());
        } else {
            mondayButton = new DayButton(shortWeekDaysTypedArray[Calendar.MONDAY].substring(0, 1), img1, calendarItem.scenario_days.contains("mo"), getActivity());
            tuesdayButton = new DayButton(shortWeekDaysTypedArray[Calendar.TUESDAY].substring(0, 1), img2, calendarItem.scenario_days.contains("tu"), getActivity());
            wednesdayButton = new DayButton(shortWeekDaysTypedArray[Calendar.WEDNESDAY].substring(0, 1), img3, calendarItem.scenario_days.contains("we"), getActivity());
            thursdayButton = new DayButton(shortWeekDaysTypedArray[Calendar.THURSDAY].substring(0, 1), img4, calendarItem.scenario_days.contains("th"), getActivity());
            fridayButton = new DayButton(shortWeekDaysTypedArray[Calendar.FRIDAY].substring(0, 1), img5, calendarItem.scenario_days.contains("fr"), getActivity());
            saturdayButton = new DayButton(shortWeekDaysTypedArray[Calendar.SATURDAY].substring(0, 1), img6, calendarItem.scenario_days.contains("sa"), getActivity());
            sundayButton = new DayButton(shortWeekDaysTypedArray[Calendar.SUNDAY].substring(0, 1), img7, calendarItem.scenario_days.contains("su"), getActivity());
        }
    }

    @OnTouch(R.id.spinner_hour)
    public boolean displayTimePicker() {
        // One tap delivers several touch events, such as down, up and possibly moves, and each one
        // reaches this method. The flag lets only the first event within 500 ms open a dialog, and
        // the delayed task clears the flag again.
        if (!timePickerOpening) {
            timePickerOpening = true;
            postDelayedSafe(new Runnable() {
                @Override
                public void run() {
                    timePickerOpening = false;
                }
            }, 500);

            // The picker starts at the time currently held in calendar, which is 08:00 for a new
            // entry.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            final TimePickerDialog timePickerDialog = new TimePickerDialog(
                    getActivity(),
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                            // Skipped after the pre-Lollipop cancel button has set the flag.
                            // Otherwise the picked hour and minute go into calendar and
                            // selectedTime, and setupHourSpinner rebuilds the label; for example,
                            // 18:30 shows as 06:30 PM in a 12-hour English locale.
                            if (!timePickerCancelled) {
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.MINUTE, minute);
                                selectedTime = calendar.getTime();
                                setupHourSpinner();
                            }
                        }
                    },
                    hour,
                    minute,
                    is24Hour);

            timePickerDialog.setTitle(getResources().getString(R.string.MA_021_ttlHour));

            // Below Lollipop, the dialog's positive and negative buttons are replaced so that the
            // cancelled flag is set before the listener can fire.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                timePickerDialog.setButton(TimePickerDialog.BUTTON_POSITIVE, getString(R.string.MR_011_btnOK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        timePickerCancelled = false;

                        // Delegating to the dialog's own onClick keeps its normal positive-button
                        // handling, which passes the picked time to onTimeSet.
                        timePickerDialog.onClick(dialogInterface, i);
                    }
                });

                timePickerDialog.setButton(TimePickerDialog.BUTTON_NEGATIVE, getString(R.string.MU_005_trashCancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        timePickerCancelled = true;

                        // Cancelling closes the dialog, and the flag set first keeps the shown
                        // time unchanged.
                        dialogInterface.cancel();
                    }
                });

            }
            timePickerDialog.show();
        }

        // Returns true on every path, so the binding reports the touch as consumed and the spinner
        // does not open its own dropdown.
        return true;
    }

    /**
     * The spinner serves only as a display. It holds exactly one entry, whose label is
     * selectedTime formatted as HH:mm or as hh:mm a depending on is24Hour; the fixed key 08:00 is
     * that entry's key and also the preselected value.
     */
    private void setupHourSpinner() {
        String hourValue = "";

        if (is24Hour) {
            hourValue = hourMinuteFormat.format(selectedTime);
        } else {
            hourValue = hourMinuteAmPmFormat.format(selectedTime);
        }

        ArrayList<Map.Entry<String, String>> hours = new ArrayList<>();
        SpinnerArrayAdapter.addEntry(new SpinnerArrayAdapter.SimpleEntry<>("08:00", hourValue), hours);
        SpinnerArrayAdapter.createAndAttachToSpinner(getActivity(),
                mHourSpinner,
                hours,
                "08:00",
                R.layout.spinner_item_editmode,
                false);

        mHourSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Adds the three level entries with keys 0, 1 and 2 in that order, so a selected position
     * equals the securityLevel value. The preselected key comes from securityLevel, so partial
     * opens on key 1.
     */
    private void setupSecLevSpinner() {
        final ArrayList<Map.Entry<String, String>> secLevelEntries = new ArrayList<>();
        SpinnerArrayAdapter.addEntry(new SpinnerArrayAdapter.SimpleEntry<>("0", getResources().getString(R.string.MA_020_txt_seclevel_armed)), secLevelEntries);
        SpinnerArrayAdapter.addEntry(new SpinnerArrayAdapter.SimpleEntry<>("1", getResources().getString(R.string.MA_020_txt_seclevel_partial)), secLevelEntries);
        SpinnerArrayAdapter.addEntry(new SpinnerArrayAdapter.SimpleEntry<>("2", getResources().getString(R.string.MA_020_txt_seclevel_disarmed)), secLevelEntries);
        SpinnerArrayAdapter.createAndAttachToSpinner(getActivity(),
                mSecLevSpinner,
                secLevelEntries,
                securityLevel + "",
                R.layout.spinner_item_editmode,
                false);

        mSecLevSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is stored as the level, and getSecurityLevelValue turns it back
                // into a name on validate.
                securityLevel = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}
