/*
 * Shows the current site's devices as a tappable list. The adapter copies the session's device
 * list, sorts it and binds each row's label and model picture. A tap maps the row back to its
 * device and asks the hosting activity to show that device's settings fragment. The session is
 * read only in refreshItems, so new data appears only after that call.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyInstallationRecyclerView {

    /**
     * Sets the illustration of the device's model; a model without one leaves the image as it is.
     */
    public static void setDevicePicture(DeviceSite deviceSite, ImageView pic) {
        int drawable;
        // Switching on a String throws NullPointerException for a null id, so every device needs a
        // definition with an id.
        switch (deviceSite.device_definition.device_definition_id) {
            case "mss_plug":
                drawable = R.drawable.link_illustration;
                break;
            case "mss_camera":
            case "mss_camera_galtalor_1":
                drawable = R.drawable.camera_illustration;
                break;
            case "mss_siren":
                drawable = R.drawable.siren_illustration;
                break;
            case "mss_outdoor_siren":
                drawable = R.drawable.ic_install_outdoor_siren;
                break;
            case "mss_tag":
                drawable = R.drawable.tag_illustration;
                break;
            case "mss_remote":
                drawable = R.drawable.fob_illustration;
                break;
            case "mss_pir":
                drawable = R.drawable.pir_illustration;
                break;
            case "mss_extender":
                drawable = R.drawable.extender_illustration;
                break;
            case "mss_aio_1":
                drawable = R.drawable.one_illustration;
                break;
            default:
                // The early return lets drawable be definitely assigned on the line below.
                return;
        }
        pic.setImageDrawable(pic.getResources().getDrawable(drawable));
    }

    /**
     * Lists the current site's devices by label. Tapping one opens its settings screen in the
     * hosting activity.
     */
    public static class MyInstallationAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        /**
         * Used at tap time to turn the tapped row into a position and to reach the hosting
         * activity.
         */
        private RecyclerView recyclerView;
        /**
         * The adapter's own list. refreshItems fills it from the session, so sorting never
         * reorders the session's list.
         */
        private List<DeviceSite> devices = new ArrayList<>();

        public MyInstallationAdapter(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerview_myinstallation_device, parent, false);
            final ItemViewHolder holder = new ItemViewHolder(v);
            // One listener per holder, set at creation rather than in onBindViewHolder, so
            // rebinding does not replace it.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is looked up at tap time, so a recycled holder reports its
                    // current row.
                    int pos = recyclerView.getChildAdapterPosition(holder.itemView);
                    // getChildAdapterPosition gives -1 (NO_POSITION) for a row being removed or
                    // not yet laid out. The upper bound covers a list that has since shrunk. Such
                    // taps do nothing.
                    if (pos >= 0 && pos < devices.size()) {
                        Fragment settings = AbstractDeviceSettingFragment.newInstance(devices.get(pos));
                        // When newInstance gives null, nothing opens. Otherwise the RecyclerView's
                        // context must be a GaltalorActivity, or the cast fails.
                        if (settings != null) {
                            ((GaltalorActivity) recyclerView.getContext()).changeFragment(settings);
                        }
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // position comes from RecyclerView and stays below getItemCount, so the index is
            // valid.
            DeviceSite ds = devices.get(position);
            holder.label.setText(ds.label);
            setDevicePicture(ds, holder.pic);
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }

        /**
         * Rebuilds the rows from the devices the session holds for the current site.
         */
        public void refreshItems() {
            devices.clear();
            devices.addAll(CurrentSession.getCurrentSite().devices);
            // Sorted after copying, so rows follow DeviceSite.ALPHABETICAL_COMPARATOR whatever
            // order the site keeps its devices in.
            Collections.sort(devices, DeviceSite.ALPHABETICAL_COMPARATOR);
            notifyDataSetChanged();
        }
    }

    /**
     * pic and label are package-private so the binding class in this package can assign them.
     */
    protected static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pic) ImageView pic;
        @BindView(R.id.text) TextView label;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Binding runs in the constructor, so pic and label are set before onBindViewHolder
            // first uses them.
            ButterKnife.bind(this, itemView);
        }
    }
}
