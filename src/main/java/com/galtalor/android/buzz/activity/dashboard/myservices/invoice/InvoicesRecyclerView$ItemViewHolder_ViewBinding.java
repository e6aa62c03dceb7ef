/*
 * Fills an invoice row holder's label and chevron from its item view, and nulls them again on
 * unbind. The label is required, but the chevron is looked up as optional, so row layouts without
 * pic_chevron bind with chevron left null.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.invoice;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class InvoicesRecyclerView$ItemViewHolder_ViewBinding<T extends InvoicesRecyclerView.ItemViewHolder> implements Unbinder {
  protected T target;

  public InvoicesRecyclerView$ItemViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.label = finder.findRequiredViewAsType(source, R.id.text, "field 'label'", TextView.class);
    target.chevron = finder.findOptionalViewAsType(source, R.id.pic_chevron, "field 'chevron'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.label = null;
    target.chevron = null;

    // With the target dropped, any later unbind call throws.
    this.target = null;
  }
}
