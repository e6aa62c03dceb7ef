/*
 * Feeds a RecyclerView with device rows grouped under section headers plus a footer, built from
 * the current session site's devices. updateItems rebuilds the list each time: every device gets a
 * DiagnosisDisplay and becomes an item whose class and section depend on plug connectivity, the
 * site's testing state and whether advice exists. It then adds one header per section in use and
 * the footer, sorts by weight then label, and lets DiffUtil apply the changes. Each item's layout
 * resource doubles as its view type, and updateProgress pushes a progress value into visible
 * device rows.
 */
package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.helper.PreventDoubleClickHelper;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class GlobalTestingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {



    // region sections of the recyclerview
    private static final ItemSection defaultSection = new ItemSection(1);
    /**
     * Static shared instances, so every device in the same group carries the same section object
     * and the HashSet in updateItems keeps one header for it.
     */
    private static final ItemSection waitingSection = new ItemSection(2);
    private static final ItemSection okSection = new ItemSection(3);
    private static final ItemSection offlineSection = new ItemSection(4);
    private static final ItemSection footerSection = new ItemSection(99);
    //endregion

    private List<Item> items;
    /**
     * Replaced on attach and cleared on detach; onClick, updateItems and updateProgress
     * dereference it, so they may only run while the adapter is attached or before any detach.
     */
    private RecyclerView recyclerView;

    //region ===================== Constructor =========================
    GlobalTestingAdapter(RecyclerView recyclerView) {
        super();
        this.recyclerView = recyclerView;
        items = new ArrayList<>();
    }
    //endregion

    //region ================= RecyclerView Methods ===================

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's layout resource id is its view type, which onCreateViewHolder inflates
        // directly.
        return items.get(position).getLayout();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // One listener serves every row; onClick maps the view back to its position.
        v.setOnClickListener(this);
        switch (viewType) {
            case R.layout.recyclerview_globaltesting_section:
                return new Item.ViewHolder(v);
            case R.layout.recyclerview_globaltesting_device:
                return new ItemDevice.ViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        items.get(position).onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {

        // Can be NO_POSITION (-1) while the list is changing, which the range check below filters
        // out.
        int index = recyclerView.getChildAdapterPosition(v);
        if (index >= 0 && index < items.size()) {
            // The guard is keyed on the RecyclerView's id, so it covers all rows together rather
            // than each row separately.
            if(PreventDoubleClickHelper.getInstance().isAlreadyClicked(recyclerView.getId(), 1000)) return;

            items.get(index).onClick(v);
        }
    }

    //endregion

    //region ===================== Public Methods =====================

    public void updateItems() {

        // A fresh list is built so the old one stays intact for the diff.
        final List<Item> newItems = new ArrayList<>();

        /**
         * Scanning all devices with their respecting connectivity issue to push them in recyclerview
         */
        for (DeviceSite deviceSite : CurrentSession.getCurrentSite().devices) {

            // Needs recyclerView to be set, since it supplies the Context for the diagnosis
            // strings.
            DiagnosisDisplay display = DiagnosisDisplay.createForSite(recyclerView.getContext(), deviceSite);

            //region If there is a link offline
            if (!CurrentSession.getCurrentSite().isAllPlugsOnline()) {
                // only the box and cameras keep their normal item, the others are shown offline

                if (deviceSite.device_definition.type.equals("box") || deviceSite.device_definition.type.equals("camera")) {
                    // While any plug is offline, only boxes and cameras keep their normal item.
                    Item itemDevice = createItem(deviceSite, display);
                    newItems.add(itemDevice);
                } else {
                    // Every other device type goes under the offline section, whatever its
                    // diagnosis.
                    ItemDeviceOffline itemOfflineDevice = new ItemDeviceOffline(deviceSite, offlineSection, display);
                    newItems.add(itemOfflineDevice);
                }
            } else {

                //region ITEM default
                Item itemDevice = createItem(deviceSite, display);

                newItems.add(itemDevice);
                //endregion
            }

        }

        // Add sections
        Set<ItemSection> sections = new HashSet<>();
        // Only ItemDevice instances contribute a section; the set keeps one entry per shared
        // section object.
        for (Item item : newItems) {
            if (item instanceof ItemDevice)
                sections.add(((ItemDevice) item).getSection());
        }
        // Sections become list items themselves, which is why ItemSection must be an Item for this
        // addAll to compile.
        newItems.addAll(sections);

        // Add footer
        newItems.add(footerSection);

        // Sort items
        Collections.sort(newItems, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareItems((Item) o1, (Item) o2);
            }

            public int compareItems(Item o1, Item o2) {
                // Lower weight sorts first; equal weights fall back to label order, so two items
                // of equal weight labelled "A" and "B" list A first.
                return (o1.getWeight() > o2.getWeight() ? 1 : (o1.getWeight() < o2.getWeight() ? -1 : o1.label.compareTo(o2.label)));
            }
        });

        // Diff update
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ItemDiffCallback(newItems, items));
        // The list is swapped before dispatching, so the adapter already reports the new size when
        // the RecyclerView applies the updates.
        items = newItems;
        diffResult.dispatchUpdatesTo(this);
    }


    void updateProgress(float progress) {

        for (int position = 0; position < getItemCount(); position++) {
            // Returns null for rows not currently laid out, which the instanceof test skips, so
            // only on-screen rows are updated.
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder instanceof ItemDevice.ViewHolder) {
                ItemDevice.ViewHolder holder = (ItemDevice.ViewHolder) viewHolder;
                // Only progress bars already shown are updated; this method never changes
                // visibility.
                if (holder.progress.getVisibility() == View.VISIBLE)
                    holder.progress.setInstantProgress(progress);
            }
        }
    }



    /**
     * Chooses the item class and section for one device; the diagnosis decides default versus ok,
     * and during testing states 11 and 12 the device's update flag can override both.
     */
    private Item createItem(DeviceSite deviceSite, DiagnosisDisplay display) {

        Item itemDevice;

        // testing states 12 and 11: a local test is in progress
        if (CurrentSession.getCurrentSite().getTestingState() == 12
                || CurrentSession.getCurrentSite().getTestingState() == 11) {
            // During a test a device whose status has not come back yet is shown waiting, even if
            // it already has a diagnosis.
            if (deviceSite.isStatusUpdated()) {
                // device status (local test) has been updated
                if (display.hasDiagnosisText()) {
                    itemDevice = new ItemDeviceDefault(deviceSite, defaultSection, display);
                } else {
                    itemDevice = new ItemDeviceOk(deviceSite, okSection, display);
                }
            } else {
                itemDevice = new ItemDeviceWaiting(deviceSite, waitingSection, display);
            }
        } else
        {
            // Outside a test the diagnosis alone decides: advice means the default section, none
            // means the ok section.
            if (display.hasDiagnosisText()) {
                itemDevice = new ItemDeviceDefault(deviceSite, defaultSection, display);
            } else {
                itemDevice = new ItemDeviceOk(deviceSite, okSection, display);
            }
        }

        return itemDevice;

    }


    //endregion

    //region ======================= DiffUtil.Callback ===========================
    private class ItemDiffCallback extends DiffUtil.Callback {

        List<Item> oldItems;
        List<Item> newItems;

        ItemDiffCallback(List<Item> newItems, List<Item> oldItems) {
            this.newItems = newItems;
            this.oldItems = oldItems;
        }

        @Override
        public int getOldListSize() {
            // A null list counts as empty, so the first diff against no items still works.
            return oldItems != null ? oldItems.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return newItems != null ? newItems.size() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Two positions are treated as the same item when their hashCode values match, so
            // whatever Item.hashCode uses decides which rows are kept rather than removed and
            // inserted.
            return oldItems.get(oldItemPosition).hashCode() == newItems.get(newItemPosition).hashCode();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Always false, so every matched item is reported as changed and rebound on each
            // update.
            return false;
        }
    }
    //endregion

}
