package com.galtalor.android.buzz.activity.dashboard.myservices.cvr;

import android.content.Context;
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
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesUtils;
import com.galtalor.android.buzz.core.dao.AvailableService;
import com.galtalor.android.buzz.core.dao.CurrentServiceCVRStatus;
import com.galtalor.android.buzz.core.dao.CurrentServiceCameraStatus;
import com.galtalor.android.buzz.core.dao.ServiceCVROption;
import com.galtalor.android.buzz.core.dao.ServiceCVRPrice;

import java.util.ArrayList;

/**
 * RecyclerView for displaying cvr subscription options in a easy to code way
 *
 */
public class CVRRecyclerView {

    /**
     * View type codes stored in each Item and returned by getItemViewType. onCreateViewHolder maps
     * each code to a layout, and any other value falls back to the section layout.
     */
    public static final int CVR_VIEW_SECTION = 1;
    public static final int CVR_VIEW_CURRENT_OFFER = 2;
    public static final int CVR_VIEW_CVR_OPTION = 3;
    public static final int CVR_VIEW_CAMERA = 4;


    // *************************************************************************************
    // * HOLDERS
    // *************************************************************************************

    /**
     * Holder for all CVR item views
     */
    protected static class ItemViewHolder extends RecyclerView.ViewHolder {
        /** Title for section or cvr option or camera name */
        @Nullable @BindView(R.id.cvr_title) TextView title;
        /** Message for cvr option or camera status */
        @Nullable @BindView(R.id.cvr_message) TextView message;
        /** Comment for cvr option */
        @Nullable @BindView(R.id.cvr_comment) TextView comment;
        /** cvr option tick / camera status icon */
        @Nullable @BindView(R.id.cvr_selected) ImageView tick;
        /** cvr option icon */
        @Nullable @BindView(R.id.cvr_icon) ImageView icon;
        /** cvr option separator */
        @Nullable @BindView(R.id.cvr_separator) View separator;

        /**
         * Every binding is optional because each of the four layouts holds only some of these
         * views. A view missing from the inflated layout stays null.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }




    // *************************************************************************************
    // * ADAPTER
    // *************************************************************************************

    /**
     * Custom adapter to handle CVR options & cameras view
     */
    protected static class CVROptionsAdapter extends RecyclerView.Adapter<ItemViewHolder> implements View.OnClickListener {

        // *************************************************************************************
        // * VARIABLES
        // *************************************************************************************

        private Item[] items = new Item[0];
        /**
         * Kept to resolve drawables while binding and to map a clicked row back to its adapter
         * position.
         */
        private RecyclerView recyclerView;
        private OnClickListener listener;


        // *************************************************************************************
        // * CONSTRUCTORS
        // *************************************************************************************

        /**
         * Constructor
         * @param recyclerView parent recyclerview
         * @param listener onclick listener
         */
        public CVROptionsAdapter(RecyclerView recyclerView, OnClickListener listener) {
            this.recyclerView = recyclerView;
            this.listener = listener;
        }


        // *************************************************************************************
        // * ADAPTER METHODS
        // *************************************************************************************

        @Override public int getItemViewType(int position) {
            // The view type comes from the item itself, so the layout of each row follows the
            // order built in refresh.
            return items[position].type_view;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The section layout is the default and is also used for any unrecognised view type.
            int layout = R.layout.recyclerview_offer_cvr_section;

            if (viewType == CVR_VIEW_CURRENT_OFFER) {
                layout = R.layout.recyclerview_offer_cvr_current;
            } else if (viewType == CVR_VIEW_CVR_OPTION) {
                layout = R.layout.recyclerview_offer_cvr_type;
            } else if (viewType == CVR_VIEW_CAMERA) {
                layout = R.layout.recyclerview_offer_cvr_camera;
            }

            return createViewHolder(parent, layout, viewType);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {

            Item item = items[position];

            // Each branch sets only the views that its type's layout provides. Touching another
            // view would hit a null optional binding.
            switch (getItemViewType(position)) {
                case CVR_VIEW_SECTION:
                    holder.title.setText(item.title);
                    break;
                case CVR_VIEW_CURRENT_OFFER:
                    holder.title.setText(item.title);
                    holder.message.setText(item.message);
                    holder.icon.setImageDrawable(recyclerView.getResources().getDrawable(item.iconId));
                    break;
                case CVR_VIEW_CVR_OPTION:
                    holder.title.setText(item.title);
                    holder.message.setText(item.message);
                    holder.comment.setText(item.comment);
                    holder.icon.setImageDrawable(recyclerView.getResources().getDrawable(item.iconId));
                    // INVISIBLE rather than GONE keeps the row size unchanged when the tick or
                    // separator is hidden.
                    holder.tick.setVisibility(item.selected?View.VISIBLE:View.INVISIBLE);
                    holder.separator.setVisibility(item.separator?View.VISIBLE:View.INVISIBLE);
                    break;
                case CVR_VIEW_CAMERA:
                    holder.title.setText(item.title);
                    holder.message.setText(item.message);
                    // For cameras the tick view always stays visible and switches between a
                    // checked and an unchecked mark.
                    holder.tick.setImageDrawable(recyclerView.getResources().getDrawable(item.selected?R.drawable.checked_mark:R.drawable.unchecked_mark));
                    holder.separator.setVisibility(item.separator?View.VISIBLE:View.INVISIBLE);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        @Override public void onClick(View v) {

            // Map the clicked row back to an item. Positions outside the current items array are
            // ignored, because refresh may have replaced the array since the row was bound.
            int pos = recyclerView.getChildPosition(v);

            if (pos < 0 || pos >= items.length) {
                return;
            }

            // Only option and camera rows reach the listener. Section and current-offer rows also
            // carry this click handler, but their clicks do nothing.
            switch (items[pos].type_view) {
                case CVR_VIEW_CVR_OPTION:
                case CVR_VIEW_CAMERA:
                    listener.onClick(items[pos]);
                    break;
            }
        }


        // *************************************************************************************
        // * INNER METHODS
        // *************************************************************************************

        /**
         * Create viewholder
         * @param parent parent view
         * @param id layout id
         * @param type view type
         * @return ItemViewHolder
         */
        private ItemViewHolder createViewHolder(ViewGroup parent, int id, int type) {
            View view = LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
            // The adapter itself listens on every inflated row and works out the clicked item in
            // onClick.
            view.setOnClickListener(this);
            return new ItemViewHolder(view);
        }

        /**
         * Refresh displayed data
         * @param status actual CVR status
         * @param service available service
         * @param ctx context
         */
        public void refresh(CurrentServiceCVRStatus status, AvailableService service, Context ctx) {

            // The list is rebuilt from scratch on each call, in this order: options section, 1-day
            // option, 7-day option, cameras section, then one row per camera.
            ArrayList<Item> new_items = new ArrayList<>();

            // CVR options
            new_items.add(Item.Section(ctx.getString(R.string.subscription_config_cvr_screen_title)));

            // Only spans 1 and 7 are shown. If several options share a span, the last one in the
            // list wins.
            ServiceCVROption cvr1 = null;
            ServiceCVROption cvr7 = null;
            for (ServiceCVROption opt : service.cvr_options) {
                if (opt.cvr_span == 1) {
                    cvr1 = opt;
                }
                if (opt.cvr_span == 7) {
                    cvr7 = opt;
                }
            }

            if (cvr1 != null) {
                // The option whose span matches the current status is shown ticked.
                boolean b = status.cvr_span == 1;
                // prices
                ServiceCVRPrice first = findMonthlyPrice(cvr1.first_camera_prices);
                // The row message is the first-camera monthly price text and the comment is the
                // other-camera monthly price text.
                ServiceCVRPrice others = findMonthlyPrice(cvr1.other_camera_prices);
                // item
                new_items.add(Item.CVROption(ctx.getString(R.string.services_cvr_span_1), first != null ? first.text : "", others != null ? others.text : "", R.drawable.ic_srv_cvr1, b, 1, false));
            }

            if (cvr7 != null) {
                boolean b = status.cvr_span == 7;
                // prices
                ServiceCVRPrice first = findMonthlyPrice(cvr7.first_camera_prices);
                // Unlike the 1-day row, the 7-day row shows its separator.
                ServiceCVRPrice others = findMonthlyPrice(cvr7.other_camera_prices);
                // item
                new_items.add(Item.CVROption(ctx.getString(R.string.services_cvr_span_7), first != null ? first.text : "", others != null ? others.text : "", R.drawable.ic_srv_cvr7, b, 7, true));
            }


            // Cameras
            new_items.add(Item.Section(ctx.getString(R.string.subscription_config_cvr_section_cameras)));

            // The camera index is stored in Item.span. The first camera (index 0) gets no
            // separator.
            int current_cam = 0;
            for (CurrentServiceCameraStatus cam : status.cameras) {

                // get span number
                String message = "";
                // Span prefix, e.g. "1 " plus the day label. Any other span leaves the prefix
                // empty, so the message then starts with " - ".
                switch (status.cvr_span) {
                    case 1:
                        message = "1 " + ctx.getString(R.string.subscription_config_cvr_subtitle_day);
                        break;
                    case 7:
                        message = "7 " + ctx.getString(R.string.subscription_config_cvr_subtitle_days);
                        break;
                }

                if (cam.cvr_active) {
                    // Pricing uses the option whose span equals the current span. If several
                    // match, the last one wins.
                    ServiceCVROption option = null;
                    for (ServiceCVROption opt : service.cvr_options) {
                        if (opt.cvr_span == status.cvr_span) {
                            option = opt;
                        }
                    }

                    if (cam.isFirstCamera) {
                        if (status.cvr_span == 1) { // if 1 day option, first camera is included
                                message += " - " + ctx.getString(R.string.subscription_cvr_includes);
                        } else {
                            // For any span other than 1, the first camera is charged the
                            // first-camera monthly price.
                            ServiceCVRPrice price = findMonthlyPrice(option.first_camera_prices);
                            message += " - " + formatMonthlyPrice(price, service, ctx);
                        }
                    } else {
                        // Every camera after the first is charged the other-camera monthly price,
                        // whatever the span.
                        ServiceCVRPrice price = findMonthlyPrice(option.other_camera_prices);

                        message += " - " + formatMonthlyPrice(price, service, ctx);
                    }

                } else {
                    // Cameras without CVR get the live-only label instead of a price.
                    message += " - " + ctx.getString(R.string.subscription_config_cvr_subtitle_camera_live);
                }

                // The camera is shown ticked when CVR is active for it.
                new_items.add(Item.Camera(cam.camera_name, message, cam.cvr_active, current_cam, current_cam != 0));
                current_cam++;
            }

            // The whole array is swapped in one assignment before notifying, so binding never sees
            // a half-built list.
            items = new_items.toArray(new Item[new_items.size()]);

            // A full refresh: no per-item change is computed.
            notifyDataSetChanged();
        }

        /**
         * Find monthly price
         * @param current_service_cvr_pricesList price list
         * @return monthly ServiceCVRPrice or null if not found
         */
        private ServiceCVRPrice findMonthlyPrice(ArrayList<ServiceCVRPrice> current_service_cvr_pricesList) {
            // Returns the first price whose period is exactly "month". The comparison is
            // case-sensitive.
            for (ServiceCVRPrice p : current_service_cvr_pricesList) {
                if (p.period.equals("month")) {
                    return p;
                }
            }
            return null;
        }

        /**
         * Format monthly price for CVR with currency
         * @param current_service_cvr_price monthly price, or null for an empty text
         * @param service service (for currency)
         * @param ctx context
         * @return formatted price
         */
        private String formatMonthlyPrice(ServiceCVRPrice current_service_cvr_price, AvailableService service, Context ctx) {
            // The price is narrowed to float before formatting with the service currency.
            return current_service_cvr_price == null ? "" : ctx.getString(R.string.price_per_month, ServicesUtils.getFormattedPrice((float) current_service_cvr_price.price, service.currency));
        }
    }




    // *************************************************************************************
    // * DATA INCLUDE
    // *************************************************************************************

    /**
     * onClick listener to catch click on cvr options & cameras items
     */
    protected interface OnClickListener {
        /**
         * Receives only CVR option and camera items. Item.span holds the CVR span (1 or 7) or the
         * camera index.
         */
        public void onClick(Item item);
    }

    /**
     * Recycler view item
     */
    protected static class Item {
        /** type view */
        public int type_view;
        /** item title */
        public String title = "";
        /** item main message */
        public String message = "";
        /** item comment */
        public String comment = "";
        /** ID of the icon to display */
        public int iconId;
        /** Tell if the CVR option, or camera, is selected */
        public boolean selected;
        /** cvr span, or camera index */
        public int span;
        /** cvr separator, or not */
        public boolean separator;


        /**
         * Build a section item
         * @param title section title
         * @return Item
         */
        public static Item Section(String title) {
            // Sections carry only a title. Every other field keeps its default: empty strings,
            // icon 0, false flags.
            Item i = new Item();
            i.type_view = CVR_VIEW_SECTION;
            i.title = title;
            return i;
        }

        /**
         * Build the current offer item.
         * @param title item title
         * @param message item message
         * @param iconId item iconId
         * @return Item
         */
        public static Item Current(String title, String message, int iconId) {
            // Current-offer rows show a title, a message and an icon, with no tick or separator.
            Item i = new Item();
            i.type_view = CVR_VIEW_CURRENT_OFFER;
            i.title = title;
            i.message = message;
            i.iconId = iconId;
            return i;
        }

        /**
         * Build CVR option item with comment or not
         * @param title option title
         * @param message option message
         * @param comment comment to display
         * @param iconId icon id
         * @param b is option active or not
         * @param span span number
         * @param separator should display the separator
         * @return Item
         */
        public static Item CVROption(String title, String message, String comment, int iconId, boolean b, int span, boolean separator) {
            // Here span identifies the option to the click listener. refresh passes 1 or 7.
            Item i = new Item();
            i.type_view = CVR_VIEW_CVR_OPTION;
            i.title = title;
            i.message = message;
            i.comment = comment;
            i.iconId = iconId;
            i.selected = b;
            i.separator = separator;
            i.span = span;
            return i;
        }

        /**
         * Build camera item
         * @param title camera title
         * @param message camera status message
         * @param b camera is active or not
         * @param pos camera index
         * @param separator should display the separator
         * @return Item
         */
        public static Item Camera(String title, String message, boolean b, int pos, boolean separator) {
            // Here span stores the camera's index in status.cameras, not a CVR span.
            Item i = new Item();
            i.type_view = CVR_VIEW_CAMERA;
            i.title = title;
            i.message = message;
            i.selected = b;
            i.separator = separator;
            i.span = pos;
            return i;
        }
    }

}
