/*
 * Finds the six views of a history row in the given source and stores them in the holder's fields,
 * then sets them all back to null on unbind. Each lookup is optional, so a field stays null when
 * the inflated layout lacks that id. This is how the loading, date and event layouts can share one
 * holder class.
 */
package com.galtalor.android.buzz.activity.dashboard.sitehistory;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class SiteHistoryFragment$ItemViewHolder_ViewBinding<T extends SiteHistoryFragment.ItemViewHolder> implements Unbinder {
  protected T target;

  public SiteHistoryFragment$ItemViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.eventDate = finder.findOptionalViewAsType(source, R.id.event_date, "field 'eventDate'", TextView.class);
    target.eventPicto = finder.findOptionalViewAsType(source, R.id.event_picto, "field 'eventPicto'", ImageView.class);
    target.eventLabel = finder.findOptionalViewAsType(source, R.id.event_label, "field 'eventLabel'", TextView.class);
    target.separator = finder.findOptionalView(source, R.id.event_separator);
    target.mfaContainer = finder.findOptionalViewAsType(source, R.id.mfa_container, "field 'mfaContainer'", LinearLayout.class);
    target.mfaSpacer = finder.findOptionalView(source, R.id.mfa_spacer);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.eventDate = null;
    target.eventPicto = null;
    target.eventLabel = null;
    target.separator = null;
    target.mfaContainer = null;
    target.mfaSpacer = null;

    this.target = null;
  }
}
