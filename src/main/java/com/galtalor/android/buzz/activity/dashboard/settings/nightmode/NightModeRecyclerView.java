/*
 * Supplies the rows of the night mode device list. NightModeAdapter gathers the current site's
 * devices into one ordered list and binds each to a row with an illustration, a label and an
 * on/off switch. User toggles are reported through OnSwitchListener. The list starts empty, and
 * reloadDevices is the only place that fills it and calls notifyDataSetChanged. The adapter reads
 * each device's night_mode_enabled flag but never writes it.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nightmode;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.ApplicationConfig;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class NightModeRecyclerView {

    /**
     * Chooses the illustration from the device definition id. The two camera ids share one
     * drawable, and any other id leaves the ImageView's current drawable as it is.
     */
    static private void setIllustration(DeviceSite deviceSite, ImageView mainIllustration) {
        switch (deviceSite.device_definition.device_definition_id) {
            case "mss_camera":
                mainIllustration.setImageDrawable(mainIllustration.getResources().getDrawable(R.drawable.camera_illustration));
                break;
            case "mss_camera_galtalor_1":
                mainIllustration.setImageDrawable(mainIllustration.getResources().getDrawable(R.drawable.camera_illustration));
                break;
            case "mss_tag":
                mainIllustration.setImageDrawable(mainIllustration.getResources().getDrawable(R.drawable.tag_illustration));
                break;
            case "mss_pir":
                mainIllustration.setImageDrawable(mainIllustration.getResources().getDrawable(R.drawable.pir_illustration));
                break;
            default:
                break;
        }
    }

    static class NightModeAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private RecyclerView recyclerView;
        /**
         * The same list instance is kept for the adapter's lifetime; reloadDevices clears and
         * refills it.
         */
        private List<DeviceSite> devices = new ArrayList<>();
        private OnSwitchListener switchListener;

        NightModeAdapter(RecyclerView recyclerView, OnSwitchListener switchListener) {
            this.recyclerView = recyclerView;
            this.switchListener = switchListener;
        }

        public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerview_night_mode_device, parent, false);
            ItemViewHolder holder = new ItemViewHolder(v);
            return holder;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        /**
         * Sets the label and switch from the device, then attaches a fresh listener. The listener
         * looks up the holder's adapter position when the toggle happens rather than capturing
         * position, so a recycled or moved holder reports the device it shows at that moment.
         */
        public void bindItemViewHolder(final ItemViewHolder holder, int position) {
            DeviceSite ds = devices.get(position);
            holder.label.setText(ds.label);
            holder.switchEnabled.setChecked(ds.settings.global.night_mode_enabled);
            holder.switchEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int pos = recyclerView.getChildAdapterPosition(holder.itemView);
                    // Skips NO_POSITION (-1) and out-of-range indexes. It also skips any call
                    // where the switch already matches the stored flag, such as a rebind's
                    // setChecked. For example, a device stored as true and toggled to false
                    // differs, so it is reported with false.
                    if (pos >= 0 && pos < devices.size() &&
                            (isChecked != devices.get(pos).settings.global.night_mode_enabled)) {
                        switchListener.onSwitchChanged(devices.get(pos), buttonView.isChecked());
                    }
                }
            });
            setIllustration(ds, holder.pic);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            bindItemViewHolder(holder, position);
        }

        public int getItemCount() {
            return devices.size();
        }

        /**
         * Rebuilds the list in group order: all-in-one (only when ApplicationConfig allows it),
         * then camera, tag and pir, each group sorted alphabetically. It then redraws every row.
         */
        public void reloadDevices() {
            devices.clear();
            if (ApplicationConfig.isAllInOneManageable()) {
                addSiteDevices(devices, "allinone");
            }
            addSiteDevices(devices, "camera");
            addSiteDevices(devices, "tag");
            addSiteDevices(devices, "pir");
            notifyDataSetChanged();
        }

        /**
         * Sorts the list returned for the type and appends only devices that have both settings
         * and settings.global, because binding and the switch listener read both.
         */
        private void addSiteDevices(List<DeviceSite> devices, String type) {
            List<DeviceSite> devs = CurrentSession.getCurrentSite().getDevices(type);
            Collections.sort(devs, DeviceSite.ALPHABETICAL_COMPARATOR);
            for (DeviceSite ds : devs) {
                if (ds.settings == null || ds.settings.global == null) {
                    continue;
                }
                devices.add(ds);
            }
        }
    }

    /**
     * ButterKnife injects the views in the constructor, so they are set as soon as the holder
     * exists.
     */
    protected static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pic) ImageView pic;
        @BindView(R.id.text) TextView label;
        @BindView(R.id.switch_enabled) SwitchCompat switchEnabled;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Receives the device whose switch changed and the new checked state.
     */
    interface OnSwitchListener {
        void onSwitchChanged(DeviceSite deviceSite, boolean enabled);
    }
}
