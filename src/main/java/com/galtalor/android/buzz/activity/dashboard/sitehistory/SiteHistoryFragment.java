/*
 * Shows the current site's event history as a paged list, with events grouped under date headers
 * and a toolbar calendar for jumping to a chosen day. Once the view and user are ready, it builds
 * date formats in the user's locale and the site's time zone and starts the first load. Every load
 * goes through loadEvents, which picks a SiteEventsManager call from loadingMode, arms a 60-second
 * timeout and, on success, rebuilds the adapter's whole item array. Binding the trailing loading
 * row asks for the next page, and hasMore, set from each result's size, decides whether that row
 * is added. Failures and timeouts offer a retry that starts over when the list is empty and
 * otherwise asks for the next page.
 */
package com.galtalor.android.buzz.activity.dashboard.sitehistory;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.widget.DatePickerWidget;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.SiteEvent;
import com.galtalor.android.buzz.core.dao.SiteEventsList;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.helper.SiteEventsManager;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Fragment displaying a RecyclerView of site events.
 */
public class SiteHistoryFragment extends GaltalorFragment {
    private final static String TAG = "Buzz/SiteHistory";

    /**
     * One row of the list. The type selects the layout in createItemViewHolder and how
     * bindItemViewHolder fills the row, and each constructor fixes the type for its kind of row.
     */
    static class Item {
        public int type; // 1: date header, 2: event, 3: loading
        public String date = ""; // for date header and event items
        public SiteEvent event = null; // only for event items
        public String label = ""; // only for event items
        public boolean showSeparator = true; // only for event items

        public Item() {
            this.type = 3;
        }

        public Item(String date) {
            this.date = date;
            this.type = 1;
        }

        /**
         * shouldHideSeparator is true for the first event under a new date header, so that row's
         * separator is drawn invisible.
         */
        public Item(String date, SiteEvent event, String label, boolean shouldHideSeparator) {
            this.date = date;
            this.event = event;
            this.label = label;
            this.type = 2;
            this.showSeparator = !shouldHideSeparator;
        }
    }

    /**
     * Selects which SiteEventsManager call loadEvents makes. It is kept in a field so the retry
     * paths read the mode of the latest request.
     */
    private enum LoadingMode {
        LOADING_INIT,
        LOADING_NEXT,
        LOADING_DATE
    }

    /**
     * One holder class serves all three row layouts. Every view is Nullable because a layout may
     * lack some of these ids, and bindItemViewHolder only touches the fields its row type uses.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @Nullable @BindView(R.id.event_date) TextView eventDate;
        @Nullable @BindView(R.id.event_picto) ImageView eventPicto;
        @Nullable @BindView(R.id.event_label) TextView eventLabel;
        @Nullable @BindView(R.id.event_separator) View separator;
        @Nullable @BindView(R.id.mfa_container) LinearLayout mfaContainer;
        @Nullable @BindView(R.id.mfa_spacer) View mfaSpacer;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the rows as an array that setItems replaces as a whole and follows with
     * notifyDataSetChanged, so every update redraws the full list.
     */
    private class SiteEventsAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        public Item[] items = new Item[0];
        private RecyclerView recyclerView;

        public SiteEventsAdapter(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public int getItemViewType(int position) {
            // The Item type (1, 2 or 3) is used directly as the view type, so createItemViewHolder
            // receives these same numbers.
            return items[position].type;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int i) {
            bindItemViewHolder(holder, i);
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        private ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            ItemViewHolder itemViewHolder;

            // Type 3 is the loading row and type 1 a date header; any other value, in practice 2,
            // gets the event layout.
            if (viewType == 3) {
                View itemView_loading = LayoutInflater.from(parent.getContext())
                                                      .inflate(R.layout.recyclerview_loading, parent, false);
                itemViewHolder = new ItemViewHolder(itemView_loading);
            } else if (viewType == 1) {
                View itemView_date = LayoutInflater.from(parent.getContext())
                                                   .inflate(R.layout.recyclerview_site_events_date, parent, false);
                itemViewHolder = new ItemViewHolder(itemView_date);
            } else { // event item
                View itemView_evt = LayoutInflater.from(parent.getContext())
                                                  .inflate(R.layout.recyclerview_site_events_evt, parent, false);
                itemViewHolder = new ItemViewHolder(itemView_evt);
            }

            return itemViewHolder;
        }

        /**
         * Fills a row from items[position]. An event row shows its time in eventDate and the
         * translated label, and SiteHistoryHelper picks its picture.
         */
        private void bindItemViewHolder(ItemViewHolder viewHolder, int position) {
            Item item = items[position];
            if (getItemViewType(position) == 1) {
                viewHolder.eventDate.setText(item.date);
            } else if (getItemViewType(position) == 2) {
                viewHolder.eventDate.setText(item.date);
                viewHolder.eventLabel.setText(item.label);
                SiteHistoryHelper.setImageForEvent(item.event, viewHolder.eventPicto, getActivity());
                // INVISIBLE keeps the separator's space in the layout, unlike GONE, so rows keep
                // the same height.
                viewHolder.separator.setVisibility(item.showSeparator ? View.VISIBLE : View.INVISIBLE);
                // MFA events show mfaContainer and hide mfaSpacer, and other events do the
                // reverse, so exactly one of the two takes space.
                viewHolder.mfaContainer.setVisibility(item.event.isEventFromMFA() ? View.VISIBLE : View.GONE);
                viewHolder.mfaSpacer.setVisibility(item.event.isEventFromMFA() ? View.GONE : View.VISIBLE);
            } else { // loading item reached: fetch the next page
                // The loading row is only present when hasMore was true at the last rebuild;
                // binding it as it scrolls into view starts a next-page load.
                loadNextPage();
            }
        }

        /**
         * generateItems reads hasMore, so hasMore must be updated before this call, as
         * onEventsLoaded does.
         */
        public void setEvents(SiteEventsList eventsList) {
            setItems(generateItems(eventsList));
        }

        public void setItems(Item[] items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @BindView(R.id.progress_wheel)
    ProgressWheel mLoader;
    @BindView(R.id.list_events)
    RecyclerView mRecyclerView;

    private SiteEventsAdapter eventsAdapter;

    /**
     * Stays true until a load returns a count that is not a multiple of 100; generateItems reads
     * it to decide whether to append the loading row.
     */
    private boolean hasMore = true;
    /**
     * Cleared when each load starts and set in onFinish; the timeout reports a failure only while
     * it is still false.
     */
    private boolean loadFinished = false;
    private LoadingMode loadingMode = LoadingMode.LOADING_INIT;
    /**
     * Day chosen in the date picker, passed unchanged to loadEventsForDate; the month is as
     * DatePicker reports it, counted from zero.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    private Runnable timeoutRunnable;

    private DatePickerWidget datePicker;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dateFormat;

    /**
     * Bound to the toolbar in onCreateView, so a click on the calendar button calls its
     * calendar().
     */
    private ToolbarViews toolbarViews = new ToolbarViews();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_recent_activity, container, false);
        ButterKnife.bind(this, view);

        // The toolbar is finished before inject binds ToolbarViews, because that binding requires
        // the toolbar_calendar view to exist.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_calendar);
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.TB_001_txt_activity_feed));
        ToolbarHelper.endNewToolbar(getActivity());

        ToolbarHelper.inject(toolbarViews, getActivity());

        eventsAdapter = new SiteEventsAdapter(mRecyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(eventsAdapter);

        // Runs 60 s after the latest load starts. If that load has not finished, it hides the
        // spinner and shows the failure UI with code 0 and no error text, offering the same retry
        // as onFailure.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!loadFinished) {
                    Log.d(TAG, "Timeout");
                    mLoader.setVisibility(View.GONE);
                    handleServerFailure(0, null, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (eventsAdapter.items.length == 0) {
                                reloadInitial();
                            } else {
                                loadNextPage();
                            }
                        }
                    });
                }
            }
        };

        return view;
    }

    @Override
    protected void onViewCreatedSafe(View rootView, @Nullable Bundle savedInstanceState, @NonNull User currentUser) {
        super.onViewCreatedSafe(rootView, savedInstanceState, currentUser);

        // The user's locale sets month names and the AM/PM marker, and the site's time zone makes
        // times read as local to the site rather than to the phone.
        final Locale locale = currentUser.getLocale();
        TimeZone timeZone = CurrentSession.getCurrentSite().getTimeZone();

        // The time pattern follows the device's 12/24-hour setting, e.g. 14:05:00 versus 02:05:00
        // PM.
        if (DateFormat.is24HourFormat(ApplicationBuzz.getContext())) {
            this.timeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", locale);
        } else {
            this.timeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", locale);
        }
        this.timeFormat.setTimeZone(timeZone);
        this.dateFormat = new SimpleDateFormat("dd MMMM yyyy", locale);
        this.dateFormat.setTimeZone(timeZone);

        // The formats must be set before the first load, since generateItems formats every event
        // with them.
        reloadInitial();
    }

    private void showDatePicker() {
        // The picker and its listener are created once and reused, and the isAdded check stops a
        // second tap from showing the picker twice.
        if (datePicker == null) {
            datePicker = new DatePickerWidget();
            datePicker.setListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    selectedYear = year;
                    selectedMonth = month;
                    selectedDay = dayOfMonth;

                    reloadForDate();
                }
            });
        }

        if (!datePicker.isAdded()) {
            datePicker.show(getActivity().getSupportFragmentManager(), DatePickerWidget.class.getName());
        }
    }

    private void reloadInitial() {
        loadingMode = LoadingMode.LOADING_INIT;
        loadEvents();
    }

    /**
     * The list is hidden while a date jump loads. onEventsLoaded shows it again on any successful
     * load, as a retry of a failed date jump loads in another mode.
     */
    private void reloadForDate() {
        mLoader.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);

        loadingMode = LoadingMode.LOADING_DATE;
        loadEvents();
    }

    private void loadNextPage() {
        loadingMode = LoadingMode.LOADING_NEXT;
        loadEvents();
    }

    private void loadEvents() {
        // Resets the finished flag and replaces any pending timeout, so only the newest load is
        // timed.
        loadFinished = false;
        removeCallbacksSafe(timeoutRunnable);
        postDelayedSafe(timeoutRunnable, 60000);
        // Each handler checks isSafe before touching views, since the fragment may no longer be
        // usable when the response arrives.
        ApiCallback callback = new ApiCallback(this) {
            @Override
            public void onSuccess(Object object) {
                onEventsLoaded((SiteEventsList) object);
            }

            public void onEventsLoaded(SiteEventsList eventsList) {
                if (isSafe()) {
                    // a full page (multiple of 100) means more events may follow
                    hasMore = ((eventsList.events != null) && (eventsList.events.size() % 100 == 0));
                    // For example, 200 events keep hasMore true and end the list with a loading
                    // row, while 57 events set it false. Zero events keep it true, yet no loading
                    // row is added because generateItems needs other rows first. A null list sets
                    // hasMore false and yields an empty list.
                    eventsAdapter.setEvents(eventsList);
                    mLoader.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int code, String error, JSONObject errorBody) {
                if (isSafe()) {
                    Log.e(TAG, "can't get events " + error);
                    handleServerFailure(code, error, errorBody, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same retry rule as the timeout: with no rows yet the first page is
                            // asked for again, otherwise the next page, even when the failed
                            // request was a date jump.
                            if (eventsAdapter.items.length == 0) {
                                reloadInitial();
                            } else {
                                loadNextPage();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                // Marks the load as done, so a later timeout run does nothing.
                loadFinished = true;
            }
        };
        switch (loadingMode) {
            case LOADING_INIT:
                SiteEventsManager.loadEvents(getActivity(), callback);
                break;
            case LOADING_NEXT:
                SiteEventsManager.loadMoreEvents(callback);
                break;
            case LOADING_DATE:
                SiteEventsManager.loadEventsForDate(getActivity(), callback, selectedYear, selectedMonth, selectedDay);
                break;
        }
    }

    /**
     * Turns the events, in list order, into rows: a date header whenever the formatted day differs
     * from the previous event's, then the event row with its time and label. A loading row closes
     * the list when hasMore is set and other rows exist. Example: events at 10:00 and 09:00 on 3
     * May, then 18:00 on 2 May, give header, event, event, header, event.
     */
    public Item[] generateItems(SiteEventsList eventsList) {
        ArrayList<Item> items = new ArrayList<>();

        if (eventsList.events != null) {
            String prev = null;
            for (int i = 0; i < eventsList.events.size(); i++) {
                SiteEvent event = eventsList.events.get(i);
                String date = null;
                String time = null;
                // On a parse error, date and time stay null, so the event row shows no time. Each
                // such event also gets its own header, since prev is then null or differs from it.
                try {
                    date = SiteEventsManager.getLocalFormattedDate(event.occurred_at, dateFormat);
                    time = SiteEventsManager.getLocalFormattedDate(event.occurred_at, timeFormat);
                } catch (ParseException e) {
                    e.printStackTrace();
                    Log.e(TAG, "error parsing date " + event.occurred_at);
                }

                boolean isNewDate = false;
                if ((prev == null) || (!prev.equals(date))) {
                    items.add(new Item(date));
                    isNewDate = true;
                }
                prev = date;

                String label = ApplicationBuzz.getDictionaryManager().getString(event.message_key, event.message_vars);

                items.add(new Item(time, event, label, isNewDate));
            }
        }

        if (hasMore && items.size() > 0) {
            items.add(new Item());
        }

        return items.toArray(new Item[items.size()]);
    }

    /**
     * Target of the toolbar binding; a calendar click opens the date picker.
     */
    class ToolbarViews {
        @OnClick(R.id.toolbar_calendar)
        public void calendar() {
            showDatePicker();
        }
    }
}
