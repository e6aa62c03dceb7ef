/*
 * The outer list of a two-level event browser. Events are sorted newest first, limited to a few
 * event types and optionally to one date, and grouped into one section per formatted start date.
 * Each section row shows its date above a horizontal inner RecyclerView. Its ItemEventRecyclerView
 * adapter receives the section and the shared click listener.
 */
package com.galtalor.video.mylibraryvideo.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtalor.video.mylibraryvideo.R;
import com.galtalor.video.mylibraryvideo.core.Timeline.ArcsoftCameraEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SectionEventRecyclerView
{
    public static class SectionEventHolder extends RecyclerView.ViewHolder
    {
        TextView dateText;
        RecyclerView eventList;

        /**
         * Replaced on every bind, so it always belongs to the item most recently bound to this
         * holder.
         */
        ItemEventRecyclerView.EventListAdapter eventAdapter;

        public SectionEventHolder(View itemView)
        {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.text_date);
            eventList = (RecyclerView) itemView.findViewById(R.id.list_event);
        }
    }

    public static class SectionEventListAdapter extends RecyclerView.Adapter<SectionEventHolder>
    {
        /**
         * Null until the first refresh with a non-null list, and getItemCount reports 0 until
         * then.
         */
        private List<Item> items;
        private ItemEventRecyclerView.EventListAdapter.OnEventClickListener clickListener;

        public SectionEventListAdapter(ItemEventRecyclerView.EventListAdapter.OnEventClickListener listener)
        {
            clickListener = listener;
        }

        @Override
        public SectionEventHolder onCreateViewHolder(final ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_event_section, parent, false);
            return new SectionEventHolder(view);
        }

        @Override
        public void onBindViewHolder(final SectionEventHolder holder, int position)
        {
            Item data = items.get(position);

            holder.dateText.setText(data.date);
            // A new adapter and a horizontal layout manager are made on each bind, so a recycled
            // holder keeps nothing from its previous section.
            holder.eventAdapter = new ItemEventRecyclerView.EventListAdapter(holder.eventList,  clickListener);
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(holder.eventList.getContext());
            linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.eventList.setLayoutManager(linearLayoutManager1);
            holder.eventList.setHasFixedSize(true);
            holder.eventList.setAdapter(holder.eventAdapter);
            holder.eventAdapter.refresh(data);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * A null list leaves the current sections unchanged. The caller's own list is sorted in
         * place, because the synchronized wrapper sorts the list it wraps.
         */
        public void refresh(List<ArcsoftCameraEvent> cloudEvents, String filter)
        {
            if (cloudEvents != null)
            {
                List<ArcsoftCameraEvent> events = Collections.synchronizedList(cloudEvents);
                synchronized (events) {
                    Collections.sort(events, ArcsoftCameraEvent.DATE_DESC_COMPARATOR);
                    Item section = null;
                    this.items = new ArrayList<Item>();
                    for (ArcsoftCameraEvent event : events)
                    {
                        String date = event.getFormattedStartDate();
                        // Events of any type other than 1, 2, 4 or 6 never appear in a section,
                        // even when their date matches the filter.
                        if (event.type_event == 1 ||
                            event.type_event == 2 ||
                            event.type_event == 6 ||
                            event.type_event == 4) {

                            // keep only events of the filtered date, if a filter is given
                            if (TextUtils.isEmpty(filter) || TextUtils.equals(filter, date))
                            {
                                // Grouping only merges neighbours. Sorted dates D1, D1, D2 give
                                // sections [D1: 2 events] and [D2: 1 event], but a D1 event sorted
                                // after a D2 event would open a second D1 section.
                                if (section == null || !TextUtils.equals(section.date, date))
                                {
                                    if (section != null) items.add(section);
                                    section = new Item();
                                    section.date = date;
                                    section.events.add(event);
                                } else
                                {
                                    section.events.add(event);
                                }
                            }
                        }
                    }
                    // The last section is still open when the loop ends and is added here; with no
                    // matching events, items is left empty.
                    if (section != null) items.add(section);
                }
            }
        }
    }

    public static class Item
    {
        /**
         * The formatted start date shared by every event in the section, whose events keep their
         * sorted order.
         */
        String date;
        List<ArcsoftCameraEvent> events;

        public Item()
        {
            events = new ArrayList<>();
        }
    }
}
