/*
 * Holds the adapter and view holder for one section's rows of camera events. The section adapter
 * hands each row list over through refresh, and the caller must then notify the adapter itself.
 * Rows share this adapter as their click listener: a click is mapped back to a row position, and
 * the event at that position goes to the OnEventClickListener. Binding loads the thumbnail with
 * Glide, chooses a type icon from the event's numeric code and shows the formatted start time.
 */
package com.galtalor.video.mylibraryvideo.ui;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtalor.video.mylibraryvideo.R;
import com.galtalor.video.mylibraryvideo.core.Timeline.ArcsoftCameraEvent;
import com.galtalor.video.mylibraryvideo.facade.CameraPlayerFacade;

import java.util.List;

public class ItemEventRecyclerView {

    public static class EventListAdapter extends RecyclerView.Adapter<EventHolder> implements View.OnClickListener {
        public interface OnEventClickListener {
            public void onClick(ArcsoftCameraEvent evt);
        }

        private RecyclerView recyclerView;
        private OnEventClickListener clickListener;
        private List<ArcsoftCameraEvent> events;

        public EventListAdapter(RecyclerView recyclerView, OnEventClickListener listener) {
            super();
            this.recyclerView = recyclerView;
            this.clickListener = listener;
        }

        @Override
        public EventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.recyclerview_event_item, parent, false);
            // One listener serves every row; onClick works out which event was tapped from the
            // clicked view's position.
            view.setOnClickListener(this);
            EventHolder holder = new EventHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(EventHolder holder, int position) {
            ArcsoftCameraEvent item = events.get(position);
            Log.d("Buzz/EventRV", "Load " + item.thumbnail_path);

            // The disk cache is turned off, so the thumbnail is fetched from its path again each
            // time it is bound.
            Glide.with(CameraPlayerFacade.getContext())
                    .load(item.thumbnail_path)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.thumbnail);

            // The codes map to icons as follows: 1 motion, 2 sound, 3 shutter, 4 tag and 6 smoke.
            // For any other code the icon is not set here, and the view keeps the image it already
            // had.
            if (item.type_event == 2) {
                holder.typeIcon.setImageResource(R.drawable.ic_event_sound);
            } else if (item.type_event == 1) {
                holder.typeIcon.setImageResource(R.drawable.ic_event_motion);
            } else if (item.type_event == 6) {
                holder.typeIcon.setImageResource(R.drawable.ic_event_smoke);
            } else if (item.type_event == 3) {
                holder.typeIcon.setImageResource(R.drawable.ic_event_shutter);
            } else if (item.type_event == 4) {
                holder.typeIcon.setImageResource(R.drawable.ic_event_tag);
            }
            holder.timeText.setText(item.getFormattedStartTime(CameraPlayerFacade.getContext()));
        }

        @Override
        public int getItemCount() {
            // Reports an empty list until refresh has supplied events.
            return events != null ? events.size() : 0;
        }

        @Override
        public void onClick(View v) {
            // getChildPosition returns -1 for a view that no longer has a position, and the bounds
            // check below filters that case out.
            int childPosition = recyclerView.getChildPosition(v);
            if (childPosition >= 0 && childPosition < events.size()) {
                clickListener.onClick(events.get(childPosition));
            }
        }

        public void refresh(SectionEventRecyclerView.Item item) {
            // This only swaps the list reference and does not notify the adapter; the caller must
            // call notifyDataSetChanged afterwards.
            this.events = item.events;
        }
    }

    public static class EventHolder extends RecyclerView.ViewHolder {
        private SpriteImageLayout thumbnail;
        private TextView timeText;
        private ImageView typeIcon;

        public EventHolder(View itemView) {
            // The three view lookups are done once when the row is created, not on every bind.
            super(itemView);
            this.thumbnail = (SpriteImageLayout) itemView.findViewById(R.id.pic);
            this.timeText = (TextView) itemView.findViewById(R.id.text_time);
            this.typeIcon = (ImageView) itemView.findViewById(R.id.pic_type_event);
        }
    }
}
