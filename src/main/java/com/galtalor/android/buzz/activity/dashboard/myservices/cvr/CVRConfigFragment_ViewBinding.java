/*
 * Connects a CVRConfigFragment to its layout. The constructor looks up the list, the price text
 * and the validate button, stores them in the fragment's fields and routes button clicks to
 * validateChanges through a debouncing listener. unbind reverses this by nulling those fields and
 * removing the listener. It keeps its own reference to the button, so the listener can still be
 * cleared after the fragment's field is gone.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cvr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class CVRConfigFragment_ViewBinding<T extends CVRConfigFragment> implements Unbinder {
  protected T target;

  private View validateButton;

  public CVRConfigFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.cvr_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mPriceTxt = finder.findRequiredViewAsType(source, R.id.cvr_price_total, "field 'mPriceTxt'", TextView.class);
    view = finder.findRequiredView(source, R.id.cvr_btn_validate_offer, "field 'mValidateCVR' and method 'validateChanges'");
    target.mValidateCVR = finder.castView(view, R.id.cvr_btn_validate_offer, "field 'mValidateCVR'", Button.class);
    validateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validateChanges();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mPriceTxt = null;
    target.mValidateCVR = null;

    validateButton.setOnClickListener(null);
    validateButton = null;

    this.target = null;
  }
}
