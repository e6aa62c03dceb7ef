/*
 * Row for a device still waiting on its test; it always shows the progress wheel. Once testing has
 * started it also shows the red indicator with a hint that depends on the device type. For pir and
 * tag devices the indicator pulses, the row becomes clickable and a click opens the matching move
 * screen. Other types get a generic hint and no action.
 */
package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.core.dao.DeviceSite;

public class ItemDeviceWaiting extends ItemDevice {

    ItemDeviceWaiting(DeviceSite deviceSite, ItemSection itemSection, DiagnosisDisplay diagnosisDisplay) {
        super(deviceSite, itemSection, diagnosisDisplay);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindViewHolder(holder);
        ViewHolder viewHolder = (ViewHolder) holder;

        // Before testing starts, the indicator is hidden and its animation cleared here. The base
        // bind skips it for this class, so a recycled view could otherwise keep pulsing.
        if (deviceSite.isTestingStarted()) {
            viewHolder.pic_red_indicator.setVisibility(View.VISIBLE);
            viewHolder.text_status.setTextColor(viewHolder.color_grey);
            viewHolder.text_status.setText(getInLineActionRes());
            // Only pir and tag have a move screen in onClick, so only they get the chevron and
            // clickability; every other type stays unclickable as the base bind left it.
            if (getInLineActionRes() != R.string.diag_inLineAction_other) {
                viewHolder.itemView.setClickable(true);
                viewHolder.pic_chevron.setVisibility(View.VISIBLE);
                viewHolder.pic_red_indicator.startAnimation(viewHolder.pulseAnimation);
            } else {
                viewHolder.pic_red_indicator.clearAnimation();
            }
        } else {
            viewHolder.pic_red_indicator.clearAnimation();
            viewHolder.pic_red_indicator.setVisibility(View.GONE);
        }
        viewHolder.progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        if (context != null && context instanceof GaltalorActivity) {
            GaltalorActivity activity = (GaltalorActivity) context;

            // Other types fall through with no navigation; onBindViewHolder never makes them
            // clickable.
            switch (deviceSite.device_definition.type) {
                case "tag":
                    activity.changeFragment(MoveTagFragment.getInstance(deviceSite.device_id));
                    break;
                case "pir":
                    activity.changeFragment(MovePirFragment.getInstance(deviceSite.device_id));
                    break;
            }
        }
    }

    @StringRes
    private int getInLineActionRes() {
        // Only pir and tag have their own hint; any other type gets the generic one, which
        // onBindViewHolder uses as its no-action signal.
        switch (deviceSite.device_definition.type) {
            case "pir":
                return R.string.diag_inLineAction_pir;
            case "tag":
                return R.string.diag_inLineAction_tag;
            default:
                return R.string.diag_inLineAction_other;
        }
    }

}
