/*
 * Binds the marketing screen's offer button into CopsMarketingFragment.mCopsButton and routes its
 * taps to changeOffer. unbind clears the field, detaches the listener and may run only once.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class CopsMarketingFragment_ViewBinding<T extends CopsMarketingFragment> implements Unbinder {
  protected T target;

  private View changeOfferView;

  public CopsMarketingFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The button must be a Button or castView throws. A missing btn_cops id fails in
    // findRequiredView.
    view = finder.findRequiredView(source, R.id.btn_cops, "field 'mCopsButton' and method 'changeOffer'");
    target.mCopsButton = finder.castView(view, R.id.btn_cops, "field 'mCopsButton'", Button.class);
    changeOfferView = view;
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
    // Throws if unbind already ran, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCopsButton = null;

    changeOfferView.setOnClickListener(null);
    changeOfferView = null;

    this.target = null;
  }
}
