/*
 * Binds one calendar entry row. The time text is required, while the lock picture, status, days
 * and enabled switch are optional and are left null when the row layout lacks them. unbind clears
 * all five fields and the target.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.calendar;

import android.support.v7.widget.SwitchCompat;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class CalendarEntryRecyclerView$CalendarItemViewHolder_ViewBinding<T extends CalendarEntryRecyclerView.CalendarItemViewHolder> implements Unbinder {
  protected T target;

  public CalendarEntryRecyclerView$CalendarItemViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.time = finder.findRequiredViewAsType(source, R.id.text_time, "field 'time'", TextView.class);
    // Optional lookups give null when the id is absent, so code using these four fields has to
    // check for null.
    target.pic_lock = finder.findOptionalViewAsType(source, R.id.pic_lock, "field 'pic_lock'", ImageView.class);
    target.text_status = finder.findOptionalViewAsType(source, R.id.text_status, "field 'text_status'", TextView.class);
    target.text_days = finder.findOptionalViewAsType(source, R.id.text_days, "field 'text_days'", TextView.class);
    target.switch_enabled = finder.findOptionalViewAsType(source, R.id.switch_enabled, "field 'switch_enabled'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if this binding was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.time = null;
    target.pic_lock = null;
    target.text_status = null;
    target.text_days = null;
    target.switch_enabled = null;

    this.target = null;
  }
}
