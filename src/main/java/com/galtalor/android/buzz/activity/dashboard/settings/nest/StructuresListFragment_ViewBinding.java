/*
 * Stores the required structures list in the fragment and clears it on unbind. Binding throws if
 * the layout lacks recyclerview_structures, and a second unbind throws too.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class StructuresListFragment_ViewBinding<T extends StructuresListFragment> implements Unbinder {
  protected T target;

  public StructuresListFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerViewStructures = finder.findRequiredViewAsType(source, R.id.recyclerview_structures, "field 'mRecyclerViewStructures'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerViewStructures = null;

    this.target = null;
  }
}
