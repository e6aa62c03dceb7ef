/*
 * Wires a site list row's views onto its holder. The label is a required lookup, so a row layout
 * without item_label makes binding fail at once. The protect and current icons are optional
 * lookups and may stay null. unbind clears all three fields and can run only once.
 */
package com.galtalor.android.buzz.activity.dashboard;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class SitesFragment$ItemViewHolder_ViewBinding<T extends SitesFragment.ItemViewHolder> implements Unbinder {
  protected T target;

  public SitesFragment$ItemViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.label = finder.findRequiredViewAsType(source, R.id.item_label, "field 'label'", TextView.class);
    // An optional lookup gives null when the id is absent instead of throwing, so row layouts
    // without these icons still bind.
    target.protect = finder.findOptionalViewAsType(source, R.id.pic_site_protect, "field 'protect'", ImageView.class);
    target.current = finder.findOptionalViewAsType(source, R.id.pic_current_site, "field 'current'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.label = null;
    target.protect = null;
    target.current = null;

    this.target = null;
  }
}
