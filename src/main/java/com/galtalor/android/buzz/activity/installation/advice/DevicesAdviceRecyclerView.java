/*
 * Builds and shows the list of device types offered for installation advice. refresh composes the
 * rows from ApplicationConfig and the current session, stores them in an array and notifies the
 * RecyclerView. The adapter then inflates one row layout, fills its label and picture through
 * bindDeviceLabel and bindDeviceIcon by device key, and routes row clicks back to the
 * OnClickListener it was given. The device key string links ordering, labels, icons and what the
 * listener does with a tap.
 */
package com.galtalor.android.buzz.activity.installation.advice;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.ApplicationConfig;
import com.galtalor.android.buzz.core.dao.DeviceCompatibility;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.ArrayList;

public class DevicesAdviceRecyclerView
{
    /**
     * The only view type used; every Item made by Item.DeviceType carries it, and both the adapter
     * and the fragment filter on it.
     */
    protected static final int VIEW_ITEM_DEVICE_TYPE = 1;

    /**
     * Clicked listener
     */
    protected interface OnClickListener
    {
        void onClick(final Item item);
    }

    /**
     * Item structure
     */
    protected static class Item
    {
        // type
        public int type_view;

        // data
        public String deviceType = null;

        /**
         * Creates a device type item
         */
        public static Item DeviceType(String deviceTypeKey)
        {
            // Factory for a row; the key is stored as given and later matched by exact string
            // comparison.
            Item item = new Item();
            item.type_view = VIEW_ITEM_DEVICE_TYPE;
            item.deviceType = deviceTypeKey;
            return item;
        }
    }

    /**
     * Item view holder
     */
    protected static class ItemViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Nullable, so a row layout without the pic view still binds, while label is required.
         */
        @Nullable
        @BindView(R.id.pic)
        ImageView pic;

        @BindView(R.id.text)
        TextView label;

        public ItemViewHolder(View view)
        {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    /**
     * Devices adapter
     */
    protected static class AdviceDeviceAdapter extends RecyclerView.Adapter<ItemViewHolder> implements View.OnClickListener
    {
        // items
        private Item[] items = new Item[0];
        /**
         * Kept to map a clicked row view back to its adapter position in onClick.
         */
        private RecyclerView recyclerView;
        private OnClickListener clickListener;

        public AdviceDeviceAdapter(final RecyclerView recyclerViewParam, OnClickListener listener)
        {
            super();

            recyclerView = recyclerViewParam;
            clickListener = listener;
        }

        @Override
        public int getItemViewType(int position)
        {
            // Each row reports its own type_view, which onCreateViewHolder then receives as
            // viewType.
            return items[position].type_view;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Only VIEW_ITEM_DEVICE_TYPE maps to a row layout; all items built by refresh have
            // that type.
            return createItemHolder(parent, viewType == VIEW_ITEM_DEVICE_TYPE ? R.layout.recyclerview_devices_item_device : 0, viewType);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position)
        {
            int viewType = getItemViewType(position);

            switch (viewType) {
                case VIEW_ITEM_DEVICE_TYPE:
                    final String deviceType = items[position].deviceType;
                    // A holder may be recycled from another row, so label and picture are both set
                    // on every bind; keys missing from a switch keep the previous value.
                    DevicesAdviceRecyclerView.bindDeviceLabel(deviceType, holder.label);
                    DevicesAdviceRecyclerView.bindDeviceIcon(deviceType, holder.pic);
                    break;
            }
        }

        @Override
        public int getItemCount()
        {
            // items starts as an empty array, so the list shows nothing until refresh runs.
            return items.length;
        }

        private ItemViewHolder createItemHolder(ViewGroup parent, int layout, int viewType)
        {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            // The adapter itself is the click listener for every row, so one onClick serves them
            // all.
            v.setOnClickListener(this);
            return new ItemViewHolder(v);
        }

        /**
         * Fill cards
         */
        public void refresh()
        {
            // Row order is fixed by the order of the calls below. For example, with all-in-one
            // disabled, one mss_extender entry, no outdoor siren and PIR install available, the
            // list is camera, box, extender, siren, tag, pir.
            ArrayList<Item> itemsList = new ArrayList<>();

            if (ApplicationConfig.isAllInOneManageable()) {
                addDeviceType(itemsList, "allinone");
            }

            addDeviceType(itemsList, "camera");
            addDeviceType(itemsList, "box");

            if (CurrentSession.getCurrentSite().devices_compatibility != null)
            {
                // One extender row is added per mss_extender entry, so two such entries give two
                // extender rows; other definition ids add nothing.
                for (final DeviceCompatibility device : CurrentSession.getCurrentSite().devices_compatibility)
                {
                    switch (device.device.device_definition_id)
                    {
                        case "mss_extender":
                            addDeviceType(itemsList, "extender");
                            break;
                    }
                }
            }

            addDeviceType(itemsList, "siren");

            if (CurrentSession.getSessionApiInfo().hasOutdoorSiren())
            {
                addDeviceType(itemsList, "outdoorsiren");
            }

            addDeviceType(itemsList, "tag");

            if (CurrentSession.getSessionApiInfo().hasPIRInstall()) {
                addDeviceType(itemsList, "pir");
            }

            // refresh items
            items = itemsList.toArray(new Item[itemsList.size()]);

            // The array is replaced first, then a full data-set change is reported, since
            // positions can shift between refreshes.
            this.notifyDataSetChanged();
        }

        private void addDeviceType(ArrayList<Item> itemsList, String deviceTypeKey)
        {
            itemsList.add(Item.DeviceType(deviceTypeKey));
        }

        @Override
        public void onClick(View view)
        {
            // on click
            int position = recyclerView.getChildPosition(view);
            // A view not in the adapter yields a negative position, and a stale view may point
            // past a shorter new array, so both ends are checked before indexing.
            if (position >= 0 && position < items.length)
            {
                switch (items[position].type_view)
                {
                    case VIEW_ITEM_DEVICE_TYPE:
                        clickListener.onClick(items[position]);
                        break;
                }
            }
        }
    }

    /**
     * Sets the row text from the device key; unknown keys leave the text unchanged.
     */
    private static void bindDeviceLabel(String deviceType, TextView label) {
        switch (deviceType) {
            case "allinone":
                label.setText(R.string.aio_device_name);
                break;
            case "box":
                label.setText(R.string.box);
                break;
            case "outdoorsiren":
                label.setText(R.string.outdoorsiren);
                break;
            case "siren":
                label.setText(R.string.siren);
                break;
            case "extender":
                label.setText(R.string.extender);
                break;
            case "camera":
                label.setText(R.string.camera);
                break;
            case "tag":
                label.setText(R.string.tag);
                break;
            case "pir":
                label.setText(R.string.pir);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the row picture from the same device keys, loading the drawable from the ImageView's
     * own resources; unknown keys leave it unchanged.
     */
    private static void bindDeviceIcon(final String deviceType, final ImageView pic) {
        switch (deviceType) {
            case "allinone":
                pic.setImageDrawable(pic.getResources().getDrawable(R.drawable.one_illustration));
                break;
            case "box":
                pic.setImageDrawable(pic.getResources().getDrawable(R.drawable.link_illustration));
                break;
            case "outdoorsiren":
                pic.setImageDrawable(pic.getResources().getDrawable(R.drawable.ic_install_outdoor_siren));
                break;
            case "siren":
                pic.setImageDrawable(pic.getResources().getDrawable(R.drawable.siren_illustration));
                break;
            case "extender":
                pic.setImageDrawable(pic.getResources().getDrawable(R.drawable.extender_illustration));
                break;
            case "camera":
                pic.setImageDrawable(pic.getResources().getDrawable(R.drawable.camera_illustration));
                break;
            case "tag":
                pic.setImageDrawable(pic.getResources().getDrawable(R.drawable.tag_illustration));
                break;
            case "remote":
                pic.setImageDrawable(pic.getResources().getDrawable(R.drawable.fob_illustration));
                break;
            case "pir":
                pic.setImageDrawable(pic.getResources().getDrawable(R.drawable.pir_illustration));
                break;
            default:
                break;
        }
    }
}
