/*
 * Section header row for the global testing list, identified by its position. Its weight is
 * position times 1000, so position 3 gives 3000, which leaves room for device rows to sort just
 * after it.
 */
package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galtalor.android.buzz.R;

public class ItemSection extends Item {

    private int position;

    public ItemSection(int position) {
        super("");
        this.position = position;

    }

    @Override
    public int getLayout() {
        return R.layout.recyclerview_globaltesting_section;
    }

    @Override
    public int getWeight() {
        return position * 1000;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {

    }

    @Override
    public int hashCode() {
        // The SECTION prefix keeps this hashed string distinct from a device row's.
        return ("SECTION" + position).hashCode();
    }

    @Override
    public void onClick(View view) {

    }

}
