/*
 * Holds the row types, the view holder and the adapter for a list of installable devices. Rows are
 * ItemDevice entries plus an optional ItemDiscoverCamera entry. The adapter inflates one row
 * layout for every item and fills it from the device name and icon, or from fixed camera text and
 * an icon for any other item. A click is mapped from the row view back to its item and passed to
 * OnDeviceClickListener, either as the device's activity class or as a camera request.
 */
package com.galtalor.android.buzz.activity.installation;

import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtalor.android.buzz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the devices that can be installed on the current site, with an optional last row that
 * advertises the camera.
 */
public class DeviceListRecylerView {

    /**
     * A row of the list.
     */
    public static abstract class Item {
    }

    /**
     * An installable device: its name, its icon and the wizard activity that installs it.
     */
    public static class ItemDevice extends Item {
        public final String name;
        @DrawableRes
        public final int icon;
        /**
         * Raw Class value that is handed unchanged to OnDeviceClickListener.onClick.
         */
        public final Class activity;
        /**
         * Set when the site accepts this device.
         */
        public boolean enabled = false;

        public ItemDevice(String name, @DrawableRes int icon, Class activity) {
            this.name = name;
            this.icon = icon;
            this.activity = activity;
        }
    }

    /**
     * Row that opens the camera presentation.
     */
    public static class ItemDiscoverCamera extends Item {
    }

    /**
     * Finds the image and label once per row view, so binding a recycled row does not search the
     * layout again.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView pic;
        final TextView label;

        ItemViewHolder(View view) {
            super(view);
            pic = (ImageView) view.findViewById(R.id.pic);
            label = (TextView) view.findViewById(R.id.text);
        }
    }

    public static class DeviceListAdapter extends RecyclerView.Adapter<ItemViewHolder> implements View.OnClickListener {

        public interface OnDeviceClickListener {
            /**
             * @param device the wizard activity of the clicked device
             */
            void onClick(Class device);

            void discoverCamera();
        }

        /**
         * Starts empty, so the list shows no rows until setItems is called.
         */
        private List<Item> items = new ArrayList<>();
        /**
         * Kept to map a clicked row back to its position.
         */
        private final RecyclerView recyclerView;
        private final OnDeviceClickListener listener;

        public DeviceListAdapter(RecyclerView recyclerView, OnDeviceClickListener listener) {
            this.recyclerView = recyclerView;
            this.listener = listener;
        }

        public void setItems(List<Item> items) {
            // Stores the caller's list itself rather than a copy, so later changes to that list
            // need another notify call to appear.
            this.items = items;
            // Refreshes every row, because there is no information about which rows changed.
            notifyDataSetChanged();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_devices_item_device, parent, false);
            // The adapter is the single click listener for all rows, and the position is looked up
            // at click time because holders get reused for other items.
            view.setOnClickListener(this);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            Item item = items.get(position);
            if (item instanceof ItemDevice) {
                holder.label.setText(((ItemDevice) item).name);
                holder.pic.setImageResource(((ItemDevice) item).icon);
            } else {
                holder.label.setText(R.string.install_discover_camera);
                holder.pic.setImageResource(R.drawable.ic_install_cam);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onClick(View view) {
            // Returns -1 when the view is no longer attached to the list.
            int position = recyclerView.getChildPosition(view);
            // The row may have left the list since it was drawn.
            if (position < 0 || position >= items.size()) {
                return;
            }
            Item item = items.get(position);
            if (item instanceof ItemDevice) {
                listener.onClick(((ItemDevice) item).activity);
            } else {
                listener.discoverCamera();
            }
        }
    }
}
