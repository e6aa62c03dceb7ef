/*
 * Row for a device with a diagnosis problem: it shows a red warning icon, the diagnosis text in
 * red and a chevron. A click opens the troubleshooting screen for that device.
 */
package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.core.dao.DeviceSite;

public class ItemDeviceDefault extends ItemDevice {

    ItemDeviceDefault(DeviceSite deviceSite, ItemSection itemSection, DiagnosisDisplay diagnosisDisplay) {
        super(deviceSite, itemSection, diagnosisDisplay);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindViewHolder(holder);

        ViewHolder viewHolder = (ViewHolder) holder;

        // Turned back on after the base bind switched it off, so this row can open
        // troubleshooting.
        viewHolder.itemView.setClickable(true);

        viewHolder.pic_chevron.setVisibility(View.VISIBLE);
        viewHolder.pic_status.setVisibility(View.VISIBLE);
        viewHolder.pic_status.setImageResource(R.drawable.warning2);
        viewHolder.text_status.setTextColor(viewHolder.color_red);
        // The text comes straight from the diagnosis display given at construction.
        viewHolder.text_status.setText(diagnosisDisplay.diagnosisText);
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        // Does nothing unless the view's context is a GaltalorActivity.
        if (context != null && context instanceof GaltalorActivity) {
            GaltalorActivity activity = (GaltalorActivity) context;
            // The device id is the only value handed to the troubleshooting screen.
            activity.changeFragment(TroubleshootingFragment.getInstance(deviceSite.device_id));
        }
    }

}
