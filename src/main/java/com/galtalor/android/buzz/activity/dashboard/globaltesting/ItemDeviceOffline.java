/*
 * Row for an offline device: it greys the row out with a translucent background and the overlay
 * and hides the status area. It keeps the base row's empty click handler.
 */
package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galtalor.android.buzz.core.dao.DeviceSite;

public class ItemDeviceOffline extends ItemDevice {

    ItemDeviceOffline(DeviceSite deviceSite, ItemSection itemSection, DiagnosisDisplay diagnosisDisplay) {
        super(deviceSite, itemSection, diagnosisDisplay);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindViewHolder(holder);

        ViewHolder viewHolder = (ViewHolder) holder;

        // Clearing the resource drops the pressed-state drawable set by the base bind before the
        // flat color takes its place.
        viewHolder.itemView.setBackgroundResource(0);
        viewHolder.itemView.setBackgroundColor(viewHolder.color_grey_alpha);

        viewHolder.container_status.setVisibility(View.GONE);
        viewHolder.grey_overlay.setVisibility(View.VISIBLE);
    }

}
