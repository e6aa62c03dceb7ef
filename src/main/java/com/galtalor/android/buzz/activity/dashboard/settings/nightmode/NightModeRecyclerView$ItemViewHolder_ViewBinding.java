/*
 * Binds a night mode row's picture, label and enabled switch, all required, and clears the three
 * fields on unbind. No click or change handler is wired here.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nightmode;

import android.support.v7.widget.SwitchCompat;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class NightModeRecyclerView$ItemViewHolder_ViewBinding<T extends NightModeRecyclerView.ItemViewHolder> implements Unbinder {
  protected T target;

  public NightModeRecyclerView$ItemViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.pic = finder.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.label = finder.findRequiredViewAsType(source, R.id.text, "field 'label'", TextView.class);
    target.switchEnabled = finder.findRequiredViewAsType(source, R.id.switch_enabled, "field 'switchEnabled'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pic = null;
    target.label = null;
    target.switchEnabled = null;

    this.target = null;
  }
}
