/*
 * Looks up the six holder views by ID in the source and stores them on the target, then nulls
 * those same fields on unbind, which may run only once per binding.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cvr;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class CVRRecyclerView$ItemViewHolder_ViewBinding<T extends CVRRecyclerView.ItemViewHolder> implements Unbinder {
  protected T target;

  public CVRRecyclerView$ItemViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Optional lookups match the @Nullable fields: a row layout without one of these IDs, such as
    // a section row, leaves the field null instead of failing.
    target.title = finder.findOptionalViewAsType(source, R.id.cvr_title, "field 'title'", TextView.class);
    target.message = finder.findOptionalViewAsType(source, R.id.cvr_message, "field 'message'", TextView.class);
    target.comment = finder.findOptionalViewAsType(source, R.id.cvr_comment, "field 'comment'", TextView.class);
    target.tick = finder.findOptionalViewAsType(source, R.id.cvr_selected, "field 'tick'", ImageView.class);
    target.icon = finder.findOptionalViewAsType(source, R.id.cvr_icon, "field 'icon'", ImageView.class);
    // The separator is kept as a plain View, so it needs no type check.
    target.separator = finder.findOptionalView(source, R.id.cvr_separator);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.message = null;
    target.comment = null;
    target.tick = null;
    target.icon = null;
    target.separator = null;

    this.target = null;
  }
}
