/*
 * Abstract list row for one device in the global testing list, built from a DeviceSite, the
 * section it belongs to and a diagnosis display. getWeight places the row just after its section,
 * offset by device type. onBindViewHolder resets every part of the recycled row to a neutral
 * state. Subclasses call super.onBindViewHolder first and then turn on the parts they need:
 * visibility, colors and click state. The red indicator is left to ItemDeviceWaiting. hashCode
 * derives from the device id, so a row hashes by device and not by object.
 */
package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.dashboard.myinstallation.MyInstallationRecyclerView;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.pnikosis.materialishprogress.ProgressWheel;

public abstract class ItemDevice extends Item {

    /**
     * Owning section; its weight is the base for this row's weight.
     */
    private ItemSection section;
    DeviceSite deviceSite;
    DiagnosisDisplay diagnosisDisplay;

    ItemDevice(DeviceSite deviceSite, ItemSection itemSection, DiagnosisDisplay diagnosisDisplay) {
        super(deviceSite.label);
        this.deviceSite = deviceSite;
        this.section = itemSection;
        this.diagnosisDisplay = diagnosisDisplay;
    }

    @Override
    public int getLayout() {
        return R.layout.recyclerview_globaltesting_device;
    }

    @Override
    public int getWeight() {
        // Section weight plus a per-type offset of 1 to 6, or 10 for any other type. For example,
        // a siren in the section at position 2 weighs 2000 + 2 = 2002. Offsets stay far below the
        // 1000 step between sections, so a device sorts inside its own section's range.
        int base = section.getWeight();
        switch (deviceSite.device_definition.type) {
            case "box":
                return base + 1;
            case "siren":
                return base + 2;
            case "tag":
                return base + 3;
            case "remote":
                return base + 4;
            case "pir":
                return base + 5;
            case "extender":
                return base + 6;
            default:
                return base + 10;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.label.setText(label);

        MyInstallationRecyclerView.setDevicePicture(deviceSite, viewHolder.pic);

        // Rows are recycled, so clickability, background and every status view are reset here;
        // without this a row would keep the state of whatever subclass bound it before.
        viewHolder.itemView.setClickable(false);
        viewHolder.itemView.setBackgroundResource(R.drawable.color_white_pressed_grey_medium);

        viewHolder.grey_overlay.setVisibility(View.GONE);
        viewHolder.container_status.setVisibility(View.VISIBLE);

        viewHolder.progress.setVisibility(View.GONE);

        viewHolder.pic_status.setVisibility(View.GONE);
        viewHolder.pic_status.setColorFilter(null);
        viewHolder.pic_chevron.setVisibility(View.INVISIBLE);

        if (this instanceof ItemDeviceWaiting) {
            // ItemDeviceWaiting handles the red indicator itself
        } else {
            viewHolder.pic_red_indicator.clearAnimation();
            viewHolder.pic_red_indicator.setVisibility(View.GONE);
        }

        viewHolder.text_status.setText("");
        viewHolder.text_status.setTextColor(viewHolder.color_black);
    }

    @Override
    public int hashCode() {
        // The DEVICE prefix keeps the hashed string distinct from a section's, which uses SECTION
        // plus a position.
        return ("DEVICE" + deviceSite.device_id).hashCode();
    }

    /**
     * No action by default; ItemDeviceDefault and ItemDeviceWaiting override it.
     */
    @Override
    public void onClick(View view) {
    }

    public ItemSection getSection() {
        return section;
    }

    /**
     * Holds the row's views and theme colors, filled by ButterKnife.bind in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pic_red_indicator)
        ImageView pic_red_indicator;
        @BindView(R.id.text_status)
        TextView text_status;
        @BindView(R.id.pic)
        ImageView pic;
        @BindView(R.id.text)
        TextView label;
        @BindView(R.id.progress)
        ProgressWheel progress;
        @BindView(R.id.pic_status)
        ImageView pic_status;
        @BindView(R.id.pic_chevron)
        ImageView pic_chevron;
        @BindView(R.id.container_status)
        ViewGroup container_status;
        @BindView(R.id.grey_overlay)
        View grey_overlay;

        @BindColor(R.color.red)
        int color_red;
        @BindColor(R.color.black)
        int color_black;
        @BindColor(R.color.white)
        int color_white;
        @BindColor(R.color.grey_alpha)
        int color_grey_alpha;
        @BindColor(R.color.grey)
        int color_grey;
        @BindColor(R.color.cyan)
        int color_cyan;

        /**
         * Loaded once per holder and started on the red indicator by ItemDeviceWaiting.
         */
        Animation pulseAnimation;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding must come before any field is used; the binding throws if a required view is
            // absent.
            ButterKnife.bind(this, itemView);
            pulseAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.alpha_pulse);
        }
    }
}
