/*
 * Shows calendar scenarios as RecyclerView rows, each with a time, a day list, a security-level
 * icon and text, and an enable switch. CalendarScenarioAdapter holds a CalendarItem array that
 * refresh replaces after dropping entries pending deletion. Binding formats the time to the
 * device's 12/24-hour setting and turns day codes into weekday names. Row taps, long presses and
 * switch toggles become calls on the OnClickListener and OnSwitchCheckedChangeListener given to
 * the constructor, with the row's position mapping back to its item. The adapter also tracks one
 * highlighted row, set by a long press and cleared by unSelectRow.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.calendar;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarEntryRecyclerView {

    /**
     * Security-level values matched against CalendarItem.scenario_seclev in onBindViewHolder; any
     * other value hides the lock icon.
     */
    public static final String SECLEV_DISARM = "disarmed";
    public static final String SECLEV_PARTIAL = "partial";
    public static final String SECLEV_ARMED = "armed";

    /**
     * Day codes found in CalendarItem.scenario_days; formatDays maps su through sa to weekday name
     * indexes 1 through 7, the Sunday-first order DateFormatSymbols uses.
     */
    public final static String kSlotSunday = "su";
    public final static String kSlotMonday = "mo";
    public final static String kSlotTuesday = "tu";
    public final static String kSlotWednesday = "we";
    public final static String kSlotThursday = "th";
    public final static String kSlotFriday = "fr";
    public final static String kSlotSaturday = "sa";

    /**
     * Status that refresh filters out, so entries marked for deletion never appear as rows.
     */
    public static final String STATUS_DELETE = "pending_delete";

    /**
     * One row's data. It is Serializable so the fragment can pass a tapped item to the editor in a
     * Bundle; isEnabled is written back when a switch update succeeds.
     */
    protected static class CalendarItem implements Serializable {
        // calendar entry items
        public String scenario_id;
        public String scenario_time;
        public String scenario_status;
        public List<String> scenario_days;
        public String scenario_seclev;
        public boolean isEnabled;
    }

    protected interface OnSwitchCheckedChangeListener {
        void onCheckedChange(CalendarItem item, boolean is_checked, View v);
    }

    protected interface OnClickListener {
        void onClick(CalendarItem item);

        boolean onLongClick(CalendarItem item);
    }

    /**
     * Holds a row's views. Only time is required by the binding, but the adapter uses the other
     * views without null checks, so it relies on the row layout having them.
     */
    protected static class CalendarItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_time) TextView time;
        @Nullable @BindView(R.id.pic_lock) ImageView pic_lock;
        @Nullable @BindView(R.id.text_status) TextView text_status;
        @Nullable @BindView(R.id.text_days) TextView text_days;
        @Nullable @BindView(R.id.switch_enabled) SwitchCompat switch_enabled;
        /**
         * Kept per holder so onBindViewHolder can detach and reattach the same listener around
         * setChecked.
         */
        public CompoundButton.OnCheckedChangeListener checkListener;

        public CalendarItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    protected static class CalendarScenarioAdapter extends RecyclerView.Adapter<CalendarItemViewHolder>
            implements View.OnClickListener, View.OnLongClickListener {
        /**
         * Starts empty so getItemCount is 0 before the first refresh.
         */
        private CalendarItem[] items = new CalendarItem[0];
        private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        private static final SimpleDateFormat timeFormat12h = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        private static final SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        private RecyclerView recyclerView;
        private OnClickListener clickListener;
        /**
         * Row highlighted by the last long press, or null; its background is restored when another
         * row is picked or unSelectRow runs.
         */
        private View selectedView;
        private OnSwitchCheckedChangeListener switchListener;

        public CalendarScenarioAdapter(RecyclerView recyclerView, OnClickListener listener, OnSwitchCheckedChangeListener switchListener) {
            this.recyclerView = recyclerView;
            this.clickListener = listener;
            this.switchListener = switchListener;
            // The list is made visible here.
            this.recyclerView.setVisibility(View.VISIBLE);
        }

        @Override
        public CalendarItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_view_calendar_item, viewGroup, false);
            // The adapter itself handles clicks on every row view and resolves the row through
            // recyclerView.getChildPosition.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            final CalendarItemViewHolder holder = new CalendarItemViewHolder(view);
            holder.checkListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Position is read when the switch changes, not when the holder is created, so
                    // a recycled holder reports the row it currently shows.
                    int position = holder.getPosition();
                    switchListener.onCheckedChange(items[position], isChecked, buttonView);
                }
            };
            holder.switch_enabled.setOnCheckedChangeListener(holder.checkListener);
            return holder;
        }

        /**
         * Builds a space-separated day list. Two or more codes use short names, e.g. ["mo","tu"]
         * gives "Mon Tue ". A single code uses the full name, e.g. "Monday ". A null list gives
         * "". All seven days become the every-day string, exactly Saturday and Sunday the weekend
         * string.
         */
        private String formatDays(List<String> dayCodes) {
            String days = "";
            if (dayCodes != null) {
                String[] days_name;
                // Short names are the default; a list of one or zero codes switches to full names.
                // Both arrays hold an empty entry at index 0, so Sunday is 1 and Saturday is 7.
                days_name = dayFormat.getDateFormatSymbols().getShortWeekdays();
                if (dayCodes.size() > 1) {
                } else {
                    days_name = dayFormat.getDateFormatSymbols().getWeekdays();
                }
                /* start from 1 to remove empty */
                for (String day : dayCodes) {
                    // Codes outside su through sa match no case and add nothing.
                    switch (day) {
                        case (kSlotSunday):
                            days += days_name[1] + " ";
                            break;
                        case (kSlotMonday):
                            days += days_name[2] + " ";
                            break;
                        case (kSlotTuesday):
                            days += days_name[3] + " ";
                            break;
                        case (kSlotWednesday):
                            days += days_name[4] + " ";
                            break;
                        case (kSlotThursday):
                            days += days_name[5] + " ";
                            break;
                        case (kSlotFriday):
                            days += days_name[6] + " ";
                            break;
                        case (kSlotSaturday):
                            days += days_name[7] + " ";
                            break;
                    }
                }
                // All seven days, or exactly Saturday and Sunday, replace the joined names with one
                // text.
                if (days.contains(days_name[7]) && days.contains(days_name[1]) && days.contains(days_name[2]) &&
                        days.contains(days_name[3]) && days.contains(days_name[4]) && days.contains(days_name[5]) &&
                        days.contains(days_name[6])) {
                    // Matched on the joined name text, so all seven codes give the every-day
                    // string whatever order they come in.
                    days = ApplicationBuzz.getContext().getString(R.string.MA_020_restrict_every_day);
                } else if (dayCodes.size() == 2 && days.contains(days_name[7]) && days.contains(days_name[1])) {
                    // Reached only for exactly two codes naming Saturday and Sunday;
                    // ["sa","su","mo"] stays as three short names.
                    days = ApplicationBuzz.getContext().getString(R.string.MA_020_restrict_every_weekend);
                }

            }
            // An empty list gives "" because nothing was joined and the all-days check fails.
            return days;
        }

        private String formatTime(String time) {
            // In 24-hour mode the stored text is shown as is. Otherwise it is parsed as HH:mm and
            // rewritten, e.g. "18:30" becomes "06:30 PM" in an English locale; if parsing fails
            // the original text is returned.
            if (!DateFormat.is24HourFormat(ApplicationBuzz.getContext())) {
                try {
                    Date timeDate = timeFormat.parse(time);
                    time = timeFormat12h.format(timeDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            return time;
        }

        @Override
        public void onBindViewHolder(final CalendarItemViewHolder viewHolder, int i) {
            CalendarItem item = items[i];
            viewHolder.time.setText(formatTime(item.scenario_time));
            // The listener is removed before setChecked so restoring a recycled row's state does
            // not fire onCheckedChange and send an update to the server; it is reattached right
            // after.
            viewHolder.switch_enabled.setOnCheckedChangeListener(null);
            viewHolder.switch_enabled.setChecked(item.isEnabled);
            viewHolder.switch_enabled.setOnCheckedChangeListener(viewHolder.checkListener);
            viewHolder.text_days.setText(formatDays(item.scenario_days));
            // Made visible on every bind because the default branch below may have hidden it for
            // the holder's previous item.
            viewHolder.pic_lock.setVisibility(View.VISIBLE);
            if (item.scenario_seclev == null) {
                // A switch on a null String throws NullPointerException, so null is replaced on
                // the item itself with "", which then takes the default branch.
                item.scenario_seclev = "";
            }
            switch (item.scenario_seclev) {
                case SECLEV_ARMED:
                    viewHolder.pic_lock.setImageResource(R.drawable.ic_protect_full);
                    viewHolder.text_status.setText(R.string.MA_020_txt_seclevel_armed);
                    break;
                case SECLEV_PARTIAL:
                    viewHolder.pic_lock.setImageResource(R.drawable.ic_protect_partial);
                    viewHolder.text_status.setText(R.string.MA_020_txt_seclevel_partial);
                    break;
                case SECLEV_DISARM:
                    viewHolder.pic_lock.setImageResource(R.drawable.ic_protect_off);
                    viewHolder.text_status.setText(R.string.MA_020_txt_seclevel_disarmed);
                    break;
                // Unknown level: the icon is hidden and the status text is cleared.
                default:
                    viewHolder.pic_lock.setVisibility(View.INVISIBLE);
                    viewHolder.text_status.setText("");
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout.
            return 0;
        }

        @Override
        public void onClick(View v) {
            // After a long press has highlighted a row, a tap moves the highlight to this row and
            // routes it to onLongClick, changing the delete target instead of opening the editor.
            if (selectedView != null) {
                selectedView.setBackgroundResource(R.drawable.color_white_pressed_grey_medium);
                v.setBackgroundResource(R.color.grey_light);
                selectedView = v;
                int position = recyclerView.getChildPosition(v);
                // getChildPosition gives a negative value for a view that is no longer a child,
                // and the upper bound guards against an array shortened by refresh.
                if (position >= 0 && position < items.length) {
                    clickListener.onLongClick(items[position]);
                }
            } else {
                int position = recyclerView.getChildPosition(v);
                if (position >= 0 && position < items.length) {
                    clickListener.onClick(items[position]);
                }
            }

        }

        @Override
        public boolean onLongClick(View v) {
            // Restoring the previous row's background first keeps at most one row highlighted.
            if (selectedView != null) {
                selectedView.setBackgroundResource(R.drawable.color_white_pressed_grey_medium);
            }
            v.setBackgroundResource(R.color.grey_light);
            selectedView = v;
            int position = recyclerView.getChildPosition(v);
            if (position >= 0 && position < items.length) {
                return clickListener.onLongClick(items[position]);
            }
            // The long press is left unconsumed when the row no longer maps to an item.
            return false;
        }

        /**
         * Clears the highlight, so the next tap goes to onClick again.
         */
        public void unSelectRow() {
            if (selectedView != null) {
                selectedView.setBackgroundResource(R.drawable.color_white_pressed_grey_medium);
            }
            selectedView = null;
        }

        public void refresh(CalendarItem[] calendarItems) {
            CalendarItem[] calendarItemArray;
            List<CalendarItem> calendarItemList = new ArrayList<>();
            for (int i = 0; i < calendarItems.length; i++) {
                CalendarItem calendarItem = calendarItems[i];
                // Items with status pending_delete are skipped, e.g. three items with one
                // pending_delete leave two rows.
                if (!calendarItem.scenario_status.equals(STATUS_DELETE)) {
                    calendarItemList.add(calendarItem);
                }
            }
            calendarItemArray = calendarItemList.toArray(new CalendarItem[calendarItemList.size()]);
            items = calendarItemArray;
            // The whole list is redrawn since rows may have been added, removed or reordered.
            notifyDataSetChanged();
        }
    }
}
