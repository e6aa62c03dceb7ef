/*
 * Renders the session's camera items as cards in a RecyclerView and lets the user reorder them by
 * dragging. CameraAdapter takes its items from a CameraListHelper whenever loadItems is called,
 * and for each item picks one of four card layouts: online, privacy, offline or loading. Each drag
 * move swaps items one step at a time and writes every item's index to shared preferences under
 * "pos" plus the device id. loadItems reads these indices back, placing remembered cameras first
 * in saved order and the rest after them in helper order. Card clicks are mapped back to an item
 * and passed to an onItemClickListener.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.camera.CameraItem;
import com.galtalor.android.buzz.common.camera.CameraListHelper;
import com.galtalor.android.buzz.common.dragdrop.ItemTouchHelperAdapter;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * encapsulate the recyclerview layout and the adapter code base for it
 */
class CameraListRecyclerView {
    /**
     * Holds a card's views, bound with ButterKnife when the holder is created so that binding a
     * position only updates them.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_title)
        TextView title;

        @BindView(R.id.text_subtitle)
        TextView sub_title;

        @BindView(R.id.pic_camera)
        ImageView pic_camera;

        @BindView(R.id.pic_play)
        ImageView pic_play;

        @BindView(R.id.progress)
        ProgressWheel progress;

        @BindView(R.id.container_camera)
        ViewGroup container;

        @BindView(R.id.container_offline)
        ViewGroup container_offline;

        @BindView(R.id.container_privacy)
        ViewGroup container_privacy;

        @BindView(R.id.motion_detection_indicator)
        ImageView motion_detection;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Handles card clicks and drag-and-drop moves as well as rendering; the list stays empty, and
     * the count zero, until loadItems runs.
     */
    static class CameraAdapter extends RecyclerView.Adapter implements View.OnClickListener, ItemTouchHelperAdapter {
        /**
         * Stores each camera's last dragged position as an int keyed by "pos" plus its device id.
         */
        private SharedPreferences positionPreferences;

        private RecyclerView recyclerView;
        private onItemClickListener itemClickListener;
        // the list of items to be rendered
        private List<CameraItem> items;

        /**
         * Supplies the items for loadItems and the failure flag used when binding cards whose data
         * has not loaded.
         */
        private CameraListHelper cameraListHelper;

        // colors
        private ColorDrawable privacyDrawable;
        /**
         * Grey fill shown while no thumbnail is available; privacyDrawable's orange fill replaces
         * the image on privacy cards.
         */
        private ColorDrawable placeholderDrawable;

        //--------------------------------------------------------------------------------------------
        // Constructor
        //--------------------------------------------------------------------------------------------
        CameraAdapter(RecyclerView recyclerView, CameraListHelper cameraListHelper, onItemClickListener itemClickListener) {
            super();

            // save colors
            Context context = recyclerView.getContext();
            this.recyclerView = recyclerView;
            this.itemClickListener = itemClickListener;
            this.cameraListHelper = cameraListHelper;
            // Colors are resolved once from the RecyclerView's context and reused for every card.
            privacyDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.orange));
            placeholderDrawable =  new ColorDrawable(ContextCompat.getColor(context, R.color.grey));

            // create initial array
            items = new ArrayList<>();

            // Private mode keeps the saved order readable only by this app.
            positionPreferences = recyclerView.getContext().getSharedPreferences("galtalor.CAMERALIST", Context.MODE_PRIVATE);

        }

        //--------------------------------------------------------------------------------------------
        // RecyclerView.Adapter
        //--------------------------------------------------------------------------------------------/

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((ItemViewHolder)holder, position);
        }

        public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_camera_item, parent, false);
            // The adapter itself listens for clicks on every card root, and onClick works out
            // which item was tapped.
            view.setOnClickListener(this);
            return new ItemViewHolder(view);
        }

        /**
         * Title and subtitle are always set, and then the layout follows a decision tree. A
         * loaded, online item gets the online card when its shutter is on and the privacy card
         * when it is off; a loaded, offline item gets the offline card. An unloaded item gets the
         * offline card if the helper has failed and the loading card otherwise.
         */
        public void bindItemViewHolder(final ItemViewHolder holder, int position) {
            // find our camera item
            CameraItem item = getItem(position);

            // set main title
            holder.title.setText(item.getLabel());

            // set sub title
            holder.sub_title.setText(item.getThumbnailDate());

            // hide motion detection indicator by default
            holder.motion_detection.setVisibility(View.GONE);

            // Every bind branch sets the image and all overlay visibilities because holders are
            // recycled and would otherwise keep another camera's state; the motion indicator is
            // reset beforehand for the same reason.
            if (item.isDataLoaded()) {
                if (item.isOnline()) {
                    if (!item.isShutterOn()) {
                        bindPrivacyItem(holder);
                    } else {
                        bindOnlineItem(holder, item);
                    }
                } else {
                    bindOfflineItem(holder);
                }
            } else {
                if (cameraListHelper.hasFailure()) {
                    bindOfflineItem(holder);
                } else {
                    bindLoadingItem(holder, item);
                }
            }
        }

        //--------------------------------------------------------------------------------------------
        // Adapter
        //--------------------------------------------------------------------------------------------/
        @Override
        public int getItemCount() {
            return items.size();
        }

        //--------------------------------------------------------------------------------------------
        // onClickListener
        //--------------------------------------------------------------------------------------------/
        @Override
        public void onClick(View v) {
            // getChildAdapterPosition returns -1 for a view that has no adapter position, such as
            // one being removed, and the range check drops those taps.
            int position = recyclerView.getChildAdapterPosition(v);
            if ((position >= 0) && (position < items.size())) {
                CameraItem item = getItem(position);
                itemClickListener.onItemClick(item);
            }
        }

        //--------------------------------------------------------------------------------------------
        // ItemTouchHelperAdapter
        //--------------------------------------------------------------------------------------------
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Moves are done as adjacent swaps so the items in between shift by one. For example,
            // moving from 0 to 2 in [A, B, C] gives [B, A, C] and then [B, C, A], with one move
            // notification per step.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(items, i, i + 1);
                    notifyItemMoved(i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(items, i, i - 1);
                    notifyItemMoved(i, i - 1);
                }
            }
            // save camera position to share preferences
            for (int i = 0; i < items.size(); i++) {
                // Rewrites every index, not only the moved pair, so the saved order matches the
                // whole list; each entry is written as its own asynchronous edit.
                positionPreferences.edit().putInt("pos" + getItem(i).device.device_id, i).apply();
            }
            // Returning true reports the move as applied.
            return true;
        }

        @Override
        public void onItemDismiss(int position) {

        }

        //--------------------------------------------------------------------------------------------
        // Internal
        //--------------------------------------------------------------------------------------------/
        public void loadItems() {
            // Rebuilds the list from scratch. With loaded [A, B, C] and saved positions B=0 and
            // C=1 but none for A, the placed items sort to [B, C] and A is appended, giving [B, C,
            // A].
            CameraItem[] loadedItems = cameraListHelper.getCameraItems();
            // Create ArrayList and order it
            items = new ArrayList<>(loadedItems.length);
            // Tracks the device ids already placed so the second pass appends only cameras that
            // have no saved position.
            Set<String> displayedItems = new HashSet<>();

            // Add ordered item first
            for (CameraItem item: loadedItems) {
                // -1 marks a camera that has never been dragged.
                int value = positionPreferences.getInt("pos" + item.device.device_id, -1);
                if (value != -1) {
                    items.add(item);
                    displayedItems.add(item.device.device_id);
                }
            }
            // Order the placed items by their saved index
            Collections.sort(items, new Comparator<CameraItem>() {
                @Override
                public int compare(CameraItem a, CameraItem b) {
                    // Saved values are list indices, so their difference stays small. Equal
                    // indices keep helper order because Collections.sort is stable.
                    return positionPreferences.getInt("pos" + a.device.device_id, -1)
                            - positionPreferences.getInt("pos" + b.device.device_id, -1);
                }
            });

            // Add unordered items
            for (CameraItem item: loadedItems) {
                if (!displayedItems.contains(item.device.device_id)) {
                    items.add(item);
                }
            }
            // notify data changes
            notifyDataSetChanged();
        }

        private CameraItem getItem(int position) {
            // Throws IndexOutOfBoundsException for a position outside the current list.
            return items.get(position);
        }

        private void bindOnlineItem(ItemViewHolder holder, CameraItem item) {
            // set default layout
            holder.pic_camera.setImageDrawable(placeholderDrawable);
            holder.container_offline.setVisibility(View.GONE);
            holder.container_privacy.setVisibility(View.GONE);
            holder.progress.setVisibility(View.GONE);
            holder.pic_play.setVisibility(View.VISIBLE);

            // check motion detection status
            boolean motionEnabled = (CurrentSession.getCurrentSite().security_level != null) &&
                    CurrentSession.getCurrentSite().security_level.equals("armed") &&
                    item.device.settings != null &&
                    item.device.settings.global.detection_enabled;
            // The motion indicator shows only when the site is armed, the device has settings and
            // global detection is enabled; a null security level or null settings hides it.
            holder.motion_detection.setVisibility(motionEnabled ? View.VISIBLE : View.GONE);

            // update thumbnail
            if (item.isThumbnailReady()) {
                // Without a ready thumbnail, the grey placeholder set above stays in place.
                loadThumbnail(holder, item.getThumbnailPath());
            }
        }

        private void bindOfflineItem(ItemViewHolder holder) {
            // set offline layout
            holder.pic_camera.setImageDrawable(placeholderDrawable);
            holder.container_offline.setVisibility(View.VISIBLE);
            holder.container_privacy.setVisibility(View.GONE);
            holder.pic_play.setVisibility(View.GONE);
            holder.progress.setVisibility(View.GONE);
        }

        private void bindPrivacyItem(ItemViewHolder holder) {
            // set privacy layout
            holder.pic_camera.setImageDrawable(privacyDrawable);
            holder.container_offline.setVisibility(View.GONE);
            holder.container_privacy.setVisibility(View.VISIBLE);
            holder.pic_play.setVisibility(View.GONE);
            holder.progress.setVisibility(View.GONE);
        }

        private void bindLoadingItem(ItemViewHolder holder, CameraItem item) {
            // set default layout
            holder.pic_camera.setImageDrawable(placeholderDrawable);
            holder.container_offline.setVisibility(View.GONE);
            holder.container_privacy.setVisibility(View.GONE);
            holder.pic_play.setVisibility(View.GONE);
            holder.progress.setVisibility(View.VISIBLE);

            // Site-wide privacy replaces any thumbnail with the orange fill while the spinner
            // still shows.
            if (CurrentSession.getCurrentSite().privacy_active) {
                holder.pic_camera.setImageDrawable(privacyDrawable);

            } else if(item.isThumbnailReady()){
                loadThumbnail(holder, item.getThumbnailPath());
            }
        }

        private void loadThumbnail(ItemViewHolder holder, String thumbnailPath) {
            // set thumbnail (create drawable from path)
            Drawable drawable = Drawable.createFromPath(thumbnailPath);
            holder.pic_camera.setImageDrawable(drawable);
        }
    }

    //--------------------------------------------------------------------------------------------
    // onItemClickListener
    //--------------------------------------------------------------------------------------------/
    interface onItemClickListener {
        /**
         * Receives the tapped camera item from CameraAdapter.onClick.
         */
        void onItemClick(CameraItem item);
    }
}
