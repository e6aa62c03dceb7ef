/*
 * Drives ItemTouchHelper for a RecyclerView. Movement flags allow dragging only, moves go to the
 * ItemTouchHelperAdapter by adapter position, and the selected row's background is set on drag
 * start and reset on release.
 */
package com.galtalor.android.buzz.common.dragdrop;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Long-press drag in every direction of a grid (up and down in a list), no swipe. The dragged item
 * gets the highlight colour as background until it is dropped.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter adapter;
    /**
     * A colour int, applied with setBackgroundColor while the row is dragged.
     */
    private final int highlightColor;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter, int highlightColor) {
        this.adapter = adapter;
        this.highlightColor = highlightColor;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // A grid layout adds sideways drag so an item can reach a neighbour in its row; a list
        // allows only vertical moves.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        // Swipe flags are 0, so no swipe direction is enabled.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // The adapter's return value tells ItemTouchHelper whether the move happened; true lets
        // the drag continue from the new position.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder when the selection ends, hence the null check.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            viewHolder.itemView.setBackgroundColor(highlightColor);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // 0 is transparent ARGB, so the row is left with no background colour after the drop.
        viewHolder.itemView.setBackgroundColor(0);
    }
}
