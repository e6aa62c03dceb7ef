/*
 * Stores the required sites list in the fragment and clears it on unbind. A second unbind throws.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.alexa;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AlexaSitesFragment_ViewBinding<T extends AlexaSitesFragment> implements Unbinder {
  protected T target;

  public AlexaSitesFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Required lookup: a layout without list_sites makes binding throw rather than leave
    // mRecyclerView null.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.list_sites, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
