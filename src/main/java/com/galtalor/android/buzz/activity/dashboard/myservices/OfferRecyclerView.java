/*
 * Turns an available service into a flat list of typed rows for a RecyclerView. refresh builds the
 * rows and swaps them in: the description, then the features grouped by their group number and
 * split by separator rows, then an optional comment. The adapter reads each row's type to choose a
 * layout, and binding writes the row text into a holder's TextView. Feature rows may carry one
 * bold span marked with <b> tags. The view-type constants are shared by Item, which produces them,
 * and the adapter, which switches on them.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.core.dao.AvailableService;
import com.galtalor.android.buzz.core.dao.ServiceFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Providing a RecyclerView containing details label
 * that allows to dynamically construct AvailableService rich content
 */
public class OfferRecyclerView {
    /**
     * Row type codes stored in Item.type_view. Separator and footer rows get a layout but never
     * have text set.
     */
    protected static final int VIEW_DESC = 1;
    protected static final int VIEW_FEATURE = 2;
    protected static final int VIEW_FEATURE_ACCENT = 3;
    protected static final int VIEW_COMMENT = 4;
    protected static final int VIEW_SEPARATOR = 5;
    protected static final int VIEW_FOOTER = 6;

    protected static class OffersAdapter extends RecyclerView.Adapter<ItemViewHolder> implements View.OnClickListener {
        /**
         * Starts empty, so the list shows nothing until refresh is called.
         */
        private Item[] items = new Item[0];
        private RecyclerView recyclerView;

        public OffersAdapter(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public int getItemViewType(int position) {
            return items[position].type_view;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemViewHolder item_holder;
            // The default is the separator layout, so VIEW_SEPARATOR and any unlisted type both
            // inflate it.
            int layoutResourceId = R.layout.recyclerview_offer_separator;

            if (viewType == VIEW_DESC) {
                layoutResourceId = R.layout.recyclerview_offer_desc;
            } else if (viewType == VIEW_FEATURE) {
                layoutResourceId = R.layout.recyclerview_offer_feature;
            } else if (viewType == VIEW_FEATURE_ACCENT) {
                layoutResourceId = R.layout.recyclerview_offer_feature_accent;
            } else if (viewType == VIEW_COMMENT) {
                layoutResourceId = R.layout.recyclerview_offer_comment;
            } else if (viewType == VIEW_FOOTER) {
                layoutResourceId = R.layout.recyclerview_offer_footer;
            }

            item_holder = createViewHolder(parent, layoutResourceId, viewType);

            return item_holder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            Item item = items[position];

            // Matches item.type_view, because getItemViewType reads that field.
            int row_type = getItemViewType(position);

            switch (row_type) {
                case VIEW_DESC:
                    holder.messageView.setText(item.message);
                    break;
                case VIEW_FEATURE:
                    setStyledMessage(item.message, holder.messageView);
                    break;
                case VIEW_FEATURE_ACCENT:
                    setStyledMessage(item.message, holder.messageView);
                    break;
                case VIEW_COMMENT:
                    holder.messageView.setText(item.message);
                    break;
                // Separator and footer rows have no text to bind.
                default:
                    break;

            }
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        /**
         * Inflated with attachToRoot false, because RecyclerView attaches holder views itself.
         */
        private ItemViewHolder createViewHolder(ViewGroup parent,
                                                int layout, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    layout, parent, false);
            ItemViewHolder holder = new ItemViewHolder(v);
            return holder;
        }

        /**
         * Rebuilds all rows from scratch. For example, features in groups [2, 1, 1] with a
         * description and a comment give: Desc, Sep, Feature(g1), Feature(g1), Sep, Feature(g2),
         * Sep, Comment. service and service.features must be non-null, and each feature's style
         * must be non-null.
         */
        public void refresh(AvailableService service) {

            ArrayList<Item> items_ar = new ArrayList<Item>();
            Log.e("Buzz/offersRV", service + "");

            // TextUtils.isEmpty treats both null and "" as empty, so a missing description adds no
            // row.
            if (!TextUtils.isEmpty(service.description)) {
                items_ar.add(Item.Desc(service.description));
            }

            // group de privilege
            Collections.sort(service.features, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByGroup((ServiceFeature) o1, (ServiceFeature) o2);
                }

                public int compareByGroup(ServiceFeature a, ServiceFeature b) {
                    return a.group - b.group;
                }
            });
            items_ar.add(Item.Separator(false));

            ServiceFeature prev = null;
            for (ServiceFeature feature : service.features) {
                // a separator between two feature groups
                if (prev != null && prev.group != feature.group) {
                    items_ar.add(Item.Separator(false));
                }
                // Only the exact style "highlight" selects the accent row; any other style value
                // gives a plain feature row.
                if (feature.style.equals("highlight"))
                    items_ar.add(Item.FeatureAccent(feature.text));
                else
                    items_ar.add(Item.Feature(feature.text));
                prev = feature;
            }
            // A closing separator is always added, even when there are no features, so an empty
            // list still yields two separator rows.
            items_ar.add(Item.Separator(false));

            if (service.comment != null && service.comment.length() != 0) {
                items_ar.add(Item.Comment(service.comment));
            }

            // The new array replaces the old one before notifyDataSetChanged, so the adapter never
            // reads a half-built list.
            items = items_ar.toArray(new Item[items_ar.size()]);

            Log.e("Buzz/offersRV", items.length + "");

            notifyDataSetChanged();
        }

        /**
         * The text must contain a </b> after the <b>. The bold range is measured on the text with
         * the tags removed. For example, "Get <b>10 GB</b> now" gives index 4; after the <b> is
         * removed, </b> is at 9, so characters 4 to 8 ("10 GB") are bold. replace removes every
         * tag, but only the first pair's position is used for the span.
         */
        private void setStyledMessage(String strMessage, TextView messageView) {
            if (strMessage.contains("<b>")) {
                int index = strMessage.indexOf("<b>");
                strMessage = strMessage.replace("<b>", "");
                int index_close = strMessage.indexOf("</b>");
                strMessage = strMessage.replace("</b>", "");

                // EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to text inserted at either
                // edge.
                Spannable spanMessage = new SpannableString(strMessage);
                spanMessage.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index, index_close,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                messageView.setText(spanMessage);
            } else {
                messageView.setText(strMessage);
            }
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Every row layout is expected to contain a view with id text, or messageView is null for that
     * row.
     */
    protected static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView messageView;

        public ItemViewHolder(View v) {
            super(v);
            this.messageView = (TextView) v.findViewById(R.id.text);
        }
    }

    /**
     * message defaults to "", so rows built without text, such as separators, still carry a
     * non-null string.
     */
    protected static class Item {
        public int type_view;
        public String message = "";

        public Item() {
        }

        public static Item Desc(String msg) {
            Item res = new Item();
            res.type_view = VIEW_DESC;
            res.message = msg;
            return res;
        }

        public static Item Feature(String msg) {
            Item res = new Item();
            res.type_view = VIEW_FEATURE;
            res.message = msg;
            return res;
        }

        public static Item FeatureAccent(String msg) {
            Item res = new Item();
            res.type_view = VIEW_FEATURE_ACCENT;
            res.message = msg;
            return res;
        }

        public static Item Comment(String msg) {
            Item res = new Item();
            res.type_view = VIEW_COMMENT;
            res.message = msg;
            return res;
        }

        /**
         * true gives a footer row; refresh only ever passes false.
         */
        public static Item Separator(boolean is_footer) {
            Item res = new Item();
            if (is_footer) {
                res.type_view = VIEW_FOOTER;
            } else {
                res.type_view = VIEW_SEPARATOR;
            }
            return res;
        }

    }
}
