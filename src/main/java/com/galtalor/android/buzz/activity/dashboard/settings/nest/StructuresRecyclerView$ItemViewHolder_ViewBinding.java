/*
 * Sets the row's label from the required text view and clears it on unbind. A second unbind
 * throws.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class StructuresRecyclerView$ItemViewHolder_ViewBinding<T extends StructuresRecyclerView.ItemViewHolder> implements Unbinder {
  protected T target;

  public StructuresRecyclerView$ItemViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Required: a row layout without the text id makes binding throw rather than leave label null.
    target.label = finder.findRequiredViewAsType(source, R.id.text, "field 'label'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.label = null;

    this.target = null;
  }
}
