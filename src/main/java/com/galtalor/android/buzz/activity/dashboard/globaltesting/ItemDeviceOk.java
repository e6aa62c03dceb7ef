/*
 * Row for a device that passed: a cyan check icon and no status area. The exception is a remote
 * whose user is found in the current site, which also shows whether that user is present.
 */
package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.dao.UserSite;
import com.galtalor.android.buzz.core.session.CurrentSession;

public class ItemDeviceOk extends ItemDevice {

    ItemDeviceOk(DeviceSite deviceSite, ItemSection itemSection, DiagnosisDisplay diagnosisDisplay) {
        super(deviceSite, itemSection, diagnosisDisplay);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindViewHolder(holder);

        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.pic_status.setVisibility(View.VISIBLE);
        viewHolder.pic_status.setImageResource(R.drawable.ic_mfa_ok);
        // The tint is undone on the next bind, because the base bind clears the color filter.
        viewHolder.pic_status.setColorFilter(viewHolder.color_cyan);
        viewHolder.container_status.setVisibility(View.GONE);

        // Only remotes go through the user lookup, which uses the user_id from the device's global
        // settings.
        if (deviceSite.device_definition.type.equals("remote")) {
            // show whether the fob's user is present
            String user_id = deviceSite.settings.global.user_id;
            UserSite us = CurrentSession.getCurrentSite().getUserSite(user_id);
            // If no user is found, the status area stays hidden as set above.
            if (us != null) {
                viewHolder.text_status.setVisibility(View.VISIBLE);
                viewHolder.text_status.setTextColor(viewHolder.color_grey);
                // is_present is compared as a string, so only the exact text "true" counts as
                // present; null or any other value shows the not-here message.
                viewHolder.text_status.setText(TextUtils.equals(us.is_present,"true") ? R.string.diag_inLineAction_fobHere : R.string.diag_inLineAction_fobNotHere);
                viewHolder.container_status.setVisibility(View.VISIBLE);
            }
        }
    }
}
