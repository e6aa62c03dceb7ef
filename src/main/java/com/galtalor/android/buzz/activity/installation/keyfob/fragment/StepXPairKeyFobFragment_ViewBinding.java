/*
 * Puts the user_list RecyclerView of the fob pairing step into the fragment's mUserList field and
 * clears it in unbind(); this binding sets no click listeners.
 */
package com.galtalor.android.buzz.activity.installation.keyfob.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class StepXPairKeyFobFragment_ViewBinding<T extends StepXPairKeyFobFragment> implements Unbinder {
  protected T target;

  public StepXPairKeyFobFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws if user_list is missing or is not a RecyclerView.
    target.mUserList = finder.findRequiredViewAsType(source, R.id.user_list, "field 'mUserList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserList = null;

    this.target = null;
  }
}
