/*
 * Lets ButterKnife bind InvoicesFragment views by constructing an InvoicesFragment_ViewBinding
 * from the target, finder and source, returned as its Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.invoice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InvoicesFragment_ViewBinder implements ViewBinder<InvoicesFragment> {
  @Override
  public Unbinder bind(Finder finder, InvoicesFragment target, Object source) {
    return new InvoicesFragment_ViewBinding<>(target, finder, source);
  }
}
