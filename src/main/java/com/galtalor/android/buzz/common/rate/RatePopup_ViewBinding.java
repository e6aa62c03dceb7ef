/*
 * Binds RatePopup's title and later views and attaches click listeners to the later, yes and no
 * buttons, each forwarding to the matching RatePopup method. The views that hold listeners are
 * kept in fields so unbind can detach them. unbind then clears every reference and can run only
 * once; a second call throws IllegalStateException.
 */
package com.galtalor.android.buzz.common.rate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class RatePopup_ViewBinding<T extends RatePopup> implements Unbinder {
  protected T target;

  private View laterView;

  private View rateView;

  private View askWhyView;

  public RatePopup_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The description string is what the finder reports when a required id is missing from the
    // layout.
    target.mTitle = finder.findRequiredViewAsType(source, R.id.rate_title, "field 'mTitle'", TextView.class);
    View view;
    // One view serves both as the mLater field and as the later click target, so it is looked up
    // once and then cast for the field.
    view = finder.findRequiredView(source, R.id.rate_later, "field 'mLater' and method 'later'");
    target.mLater = finder.castView(view, R.id.rate_later, "field 'mLater'", TextView.class);
    laterView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not call later()
    // twice and dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.later();
      }
    });
    view = finder.findRequiredView(source, R.id.rate_yes, "method 'rate'");
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rate();
      }
    });
    view = finder.findRequiredView(source, R.id.rate_no, "method 'askWhy'");
    askWhyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.askWhy();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mLater = null;

    // Listeners are removed before the fields are nulled, so the views no longer reach the target
    // through the anonymous listener classes.
    laterView.setOnClickListener(null);
    laterView = null;
    rateView.setOnClickListener(null);
    rateView = null;
    askWhyView.setOnClickListener(null);
    askWhyView = null;

    this.target = null;
  }
}
