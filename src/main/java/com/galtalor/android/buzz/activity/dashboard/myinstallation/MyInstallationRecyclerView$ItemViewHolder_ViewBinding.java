/*
 * Fills a list row holder's picture and label from its item view. On unbind, it releases both and
 * its own target reference. No listeners are involved, because row taps are set up by the adapter.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class MyInstallationRecyclerView$ItemViewHolder_ViewBinding<T extends MyInstallationRecyclerView.ItemViewHolder> implements Unbinder {
  protected T target;

  public MyInstallationRecyclerView$ItemViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Looked up in the row's own view, so each holder gets its own pair.
    target.pic = finder.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.label = finder.findRequiredViewAsType(source, R.id.text, "field 'label'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pic = null;
    target.label = null;

    this.target = null;
  }
}
