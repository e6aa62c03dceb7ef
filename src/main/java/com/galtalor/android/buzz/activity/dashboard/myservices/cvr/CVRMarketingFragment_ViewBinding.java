/*
 * Routes clicks on the required offer button to changeOffer through a debouncing listener. It
 * keeps the button, so unbind can remove the listener and drop the references; a second unbind
 * throws.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cvr;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class CVRMarketingFragment_ViewBinding<T extends CVRMarketingFragment> implements Unbinder {
  protected T target;

  private View changeOfferButton;

  public CVRMarketingFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.btn_cvr, "method 'changeOffer'");
    changeOfferButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeOffer();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target marks a binding that was already undone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    changeOfferButton.setOnClickListener(null);
    changeOfferButton = null;

    this.target = null;
  }
}
