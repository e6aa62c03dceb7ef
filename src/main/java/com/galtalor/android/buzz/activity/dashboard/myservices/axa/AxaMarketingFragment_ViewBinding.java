/*
 * Finds btn_axa once and stores it both as the fragment's mAxaButton and as changeOfferView. Its
 * clicks reach changeOffer through a debouncing listener, and unbind clears both references and
 * the listener.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AxaMarketingFragment_ViewBinding<T extends AxaMarketingFragment> implements Unbinder {
  protected T target;

  private View changeOfferView;

  public AxaMarketingFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.btn_axa, "field 'mAxaButton' and method 'changeOffer'");
    target.mAxaButton = finder.castView(view, R.id.btn_axa, "field 'mAxaButton'", Button.class);
    // Kept separately so unbind can still remove the listener after the fragment field has been
    // nulled.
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
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAxaButton = null;

    changeOfferView.setOnClickListener(null);
    changeOfferView = null;

    this.target = null;
  }
}
