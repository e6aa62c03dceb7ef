/*
 * Base for entries in the diagnosis list. Each subclass supplies its layout, a weight and its own
 * view binding, and acts as its own click listener.
 */
package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class Item implements View.OnClickListener {

    protected String label;
    Item(String label) {
        this.label = label;
    }

    @LayoutRes
    public abstract int getLayout();
    public abstract int getWeight();

    @Override
    public int hashCode() {
        // The hash comes from label alone, so items with equal labels hash alike. A null label
        // throws here, and also in toString.
        return label.hashCode();
    }

    @Override
    public String toString() {
        // Trace helper
        return getClass().getName() + " " + label + " " + hashCode() + " " + getWeight();
    }

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder);

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
