/*
 * Fills the separator and label fields of one key fob user list row from its item view, and clears
 * them again in unbind().
 */
package com.galtalor.android.buzz.activity.installation.keyfob.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class KeyfobUsersRecyclerView$ItemViewHolder_ViewBinding<T extends KeyfobUsersRecyclerView.ItemViewHolder> implements Unbinder {
  protected T target;

  public KeyfobUsersRecyclerView$ItemViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredView throws if the layout lacks the id, and names the field from the description
    // string in the message.
    target.smallSeparator = finder.findRequiredView(source, R.id.small_separator, "field 'smallSeparator'");
    target.bigSeparator = finder.findRequiredView(source, R.id.big_separator, "field 'bigSeparator'");
    // findRequiredViewAsType also fails when the view found is not a TextView.
    target.label = finder.findRequiredViewAsType(source, R.id.text_name, "field 'label'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.smallSeparator = null;
    target.bigSeparator = null;
    target.label = null;

    this.target = null;
  }
}
