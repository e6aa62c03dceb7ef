/*
 * Shows Nest structures in a RecyclerView. The adapter holds its own list, which refresh fills. It
 * binds each row's label from that list and, on a tap, maps the row back to its position to hand
 * that structure to the listener. The holder's views are bound through ButterKnife.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.core.dao.NestStructure;
import com.galtalor.android.buzz.core.dao.NestStructureList;

import java.util.ArrayList;
import java.util.List;

/**
 * A container only; it holds the adapter and the row holder.
 */
public class StructuresRecyclerView {

    /**
     * Lists the Nest structures by name; tapping one reports it to the listener.
     */
    public static class StructureListAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        public interface OnEventClickListener {
            void onClick(NestStructure item);
        }

        private RecyclerView recyclerView;
        private OnEventClickListener listener;
        /**
         * Owned by the adapter. refresh copies elements in, so later changes to the caller's list
         * do not reach the rows until the next refresh.
         */
        private List<NestStructure> structures = new ArrayList<>();

        public StructureListAdapter(RecyclerView recyclerView, OnEventClickListener listener) {
            this.recyclerView = recyclerView;
            this.listener = listener;
        }

        /**
         * Replaces the rows; a list without structures gives none. The caller notifies the change.
         */
        public void refresh(NestStructureList list) {
            structures.clear();
            if (list != null && list.structures != null) {
                structures.addAll(list.structures);
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerview_nest_structure, parent, false);
            final ItemViewHolder holder = new ItemViewHolder(v);
            // The click listener is set once per created view, not per bind, so it looks up the
            // position at click time instead of capturing one that recycling would make stale.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a row being
                    // removed or not yet laid out, and the range check then drops the tap. The
                    // check also covers a list shortened by refresh before the caller has notified
                    // the change.
                    int pos = recyclerView.getChildAdapterPosition(holder.itemView);
                    if (pos >= 0 && pos < structures.size()) {
                        listener.onClick(structures.get(pos));
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.label.setText(structures.get(position).structure_name);
        }

        @Override
        public int getItemCount() {
            return structures.size();
        }
    }

    protected static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text) TextView label;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
