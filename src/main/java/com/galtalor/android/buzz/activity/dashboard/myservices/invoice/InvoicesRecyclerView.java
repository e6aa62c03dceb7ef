/*
 * Flattens a map of sites to invoice lists into rows for a RecyclerView. Each site gets a section
 * header, followed by a loading row, an empty-list row or the site's invoices, and possibly a
 * show-all row at the end. refresh builds one Item array, and the adapter's view-type, create,
 * bind and click callbacks all index into it by position. Clicks on invoice and show-all rows
 * reach the caller's OnClickListener with the Item behind the row.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.invoice;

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
import com.galtalor.android.buzz.core.dao.Invoice;
import com.galtalor.android.buzz.core.dao.Site;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class InvoicesRecyclerView {
    /**
     * Row type codes kept in Item.type_view; onCreateViewHolder chooses the layout from them and
     * onBindViewHolder chooses how to fill the label.
     */
    protected static final int VIEW_SECTION     = 1;
    protected static final int VIEW_INVOICE     = 2;
    protected static final int VIEW_MORE        = 3;
    protected static final int VIEW_LOADING     = 4;
    protected static final int VIEW_NO_INVOICES = 5;

    protected interface OnClickListener {
        void onClick(Item item);
    }

    /**
     * One row, where type_view decides which fields count. Section rows hold the site label,
     * invoice rows hold the invoice plus that label, show-all rows hold a site id in site, and
     * loading and empty rows carry only the type.
     */
    protected static class Item {
        public int      type_view = 0;

        public String   site      = "";
        public Invoice  invoice   = null;

        static public Item Section(String site_name) {
            Item item = new Item();
            item.type_view = VIEW_SECTION;
            item.site = site_name;
            return item;
        }

        static public Item Invoice(Invoice ivc, String site) {
            Item item = new Item();
            item.type_view = VIEW_INVOICE;
            item.site = site;
            item.invoice = ivc;
            return item;
        }

        /**
         * site here holds the site id, not the label, so a listener reading site from a show-all
         * row gets the id.
         */
        static public Item More(String site_id) {
            Item item = new Item();
            item.site = site_id;
            item.type_view = VIEW_MORE;
            return item;
        }

        static public Item Loading() {
            Item item = new Item();
            item.type_view = VIEW_LOADING;
            return item;
        }

        static public Item NoInvoices() {
            Item item = new Item();
            item.type_view = VIEW_NO_INVOICES;
            return item;
        }
    }

    /**
     * chevron may stay null when the inflated layout has no pic_chevron. onBindViewHolder touches
     * it only for show-all, loading and empty rows, which all use the more layout.
     */
    protected static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text) TextView label;
        @BindView(R.id.pic_chevron) @Nullable
        ImageView chevron;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    protected static class InvoicesAdapter
            extends RecyclerView.Adapter<ItemViewHolder>
            implements View.OnClickListener {

        private Item items[] = new Item[0];
        private OnClickListener listener;
        private RecyclerView recyclerView;
        /**
         * When false, refresh keeps at most four invoices per site and adds a show-all row if
         * there are more.
         */
        private boolean showAll = false;

        public InvoicesAdapter(RecyclerView recyclerView, OnClickListener listener, boolean showAll) {
            this.recyclerView = recyclerView;
            this.listener = listener;
            this.showAll = showAll;
        }

        @Override
        public int getItemViewType(int position) {
            return items[position].type_view;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The more layout is the fallback, so show-all, loading and empty rows share one
            // layout and differ only in their label and chevron.
            int layoutID = R.layout.recyclerview_invoices_item_more;
            if(viewType == VIEW_SECTION) {
                layoutID = R.layout.recyclerview_invoices_section;
            } else if(viewType == VIEW_INVOICE) {
                layoutID = R.layout.recyclerview_invoices_item_invoice;
            }
            return inflateViewHolder(parent, layoutID, viewType);
        }

        private ItemViewHolder inflateViewHolder(ViewGroup parent, int layoutID, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(layoutID, parent, false);
            // The adapter itself handles every row's clicks; onClick then decides by item type
            // whether to pass the click on.
            view.setOnClickListener(this);

            ItemViewHolder holder = new ItemViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            Item item = items[position];

            if(getItemViewType(position) == VIEW_SECTION) {
                 holder.label.setText(item.site);
            } else if(getItemViewType(position) == VIEW_INVOICE) {
                Invoice ivc = item.invoice;
                // Invoice rows read as the processed paid date, a dash, then the amount formatted
                // in the invoice's currency.
                String local_val = ServicesUtils.processDate(ivc.paid_on, false);
                local_val += " - ";
                local_val += ServicesUtils.getFormattedPrice(ivc.amount, ivc.currency);
                holder.label.setText(local_val);
            } else if(getItemViewType(position) == VIEW_MORE) {
                holder.label.setText(R.string.bills_display_all);
                // Visibility is set on each bind because holders of the shared layout are recycled
                // across these three row types.
                holder.chevron.setVisibility(View.VISIBLE);
            } else if(getItemViewType(position) == VIEW_LOADING) {
                holder.label.setText(R.string.Loading);
                holder.chevron.setVisibility(View.INVISIBLE);
            } else if(getItemViewType(position) == VIEW_NO_INVOICES) {
                holder.label.setText(R.string.bills_empty_list);
                holder.chevron.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        @Override
        public void onClick(View v) {
            // The reported position can fall outside the array, for example -1 when the view has
            // no position, hence the range check.
            int position = recyclerView.getChildPosition(v);
            if(position >= 0 && position < items.length) {
                switch (items[position].type_view) {
                    case InvoicesRecyclerView.VIEW_INVOICE:
                    case InvoicesRecyclerView.VIEW_MORE:
                        listener.onClick(items[position]);
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Rebuilds every row from the map in its iteration order, which for a LinkedHashMap is
         * insertion order. A null list produces a loading row and an empty list produces the empty
         * row. For example, with showAll false, a site with 6 invoices yields a section row, the
         * first 4 invoices after sorting and a show-all row, 6 rows in all. A site with 3 invoices
         * yields a section row and 3 invoice rows.
         */
        public void refresh(LinkedHashMap<Site, ArrayList<Invoice>> sites) {
            ArrayList<Item> new_items = new ArrayList<Item>();
            for (Map.Entry<Site, ArrayList<Invoice>> entry : sites.entrySet()) {
                new_items.add(Item.Section(entry.getKey().label));

                ArrayList<Invoice> invoices = entry.getValue();

                if(invoices == null) {
                    new_items.add(Item.Loading());
                } else {
                    if(invoices.size() == 0) {
                        new_items.add(Item.NoInvoices());
                    } else {
                        // Sorts the caller's list in place, so the map's lists stay reordered
                        // after refresh.
                        Collections.sort(invoices, Invoice.ANTE_CHRONOLOGICAL_BY_SITE_COMPARATOR);
                        if(showAll) {
                            for (Invoice ivc : invoices) {
                                new_items.add(Item.Invoice(ivc, entry.getKey().label));
                            }
                        } else {
                            for (int i = 0; i < 4 && i < invoices.size(); ++i) {
                                new_items.add(Item.Invoice(invoices.get(i), entry.getKey().label));
                            }
                            if (invoices.size() > 4) {
                                new_items.add(Item.More(entry.getKey().site_id));
                            }
                        }
                    }
                }
            }
            items = new_items.toArray(new Item[new_items.size()]);
            // All rows are rebound against the new array, since no per-row changes are reported.
            notifyDataSetChanged();
        }
    }
}
