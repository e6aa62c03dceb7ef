/*
 * Assigns a users-list row holder's views from its item view, and nulls them on unbind.
 */
package com.galtalor.android.buzz.activity.dashboard.users;

import android.support.v7.widget.SwitchCompat;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class UsersRecyclerView$ItemViewHolder_ViewBinding<T extends UsersRecyclerView.ItemViewHolder> implements Unbinder {
  protected T target;

  public UsersRecyclerView$ItemViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Only the name view is required. The other five use findOptionalViewAsType and stay null when
    // their id is missing, which lets one holder class serve layouts that lack them.
    target.name = finder.findRequiredViewAsType(source, R.id.text_name, "field 'name'", TextView.class);
    target.pic = finder.findOptionalViewAsType(source, R.id.pic_user, "field 'pic'", ImageView.class);
    target.profile = finder.findOptionalViewAsType(source, R.id.text_profile, "field 'profile'", TextView.class);
    target.pic_indicator_phone = finder.findOptionalViewAsType(source, R.id.pic_indicator_phone, "field 'pic_indicator_phone'", ImageView.class);
    target.pic_indicator_keyfob = finder.findOptionalViewAsType(source, R.id.pic_indicator_keyfob, "field 'pic_indicator_keyfob'", ImageView.class);
    target.switch_activation = finder.findOptionalViewAsType(source, R.id.switch_activation, "field 'switch_activation'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets this.target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.pic = null;
    target.profile = null;
    target.pic_indicator_phone = null;
    target.pic_indicator_keyfob = null;
    target.switch_activation = null;

    this.target = null;
  }
}
