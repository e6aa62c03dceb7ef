/*
 * Callbacks through which the touch helper asks a list adapter to reorder or remove items by
 * adapter position.
 */
package com.galtalor.android.buzz.common.dragdrop;

/**
 * Adapter side of drag and drop: told when an item is dragged onto another position or swiped away.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Returns true when the item was moved.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
