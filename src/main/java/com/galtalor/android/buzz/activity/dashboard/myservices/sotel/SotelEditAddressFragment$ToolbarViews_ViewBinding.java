/*
 * Wires the toolbar holder to its three buttons. The constructor looks up each required view in
 * the source, stores it in the holder's field, and attaches a debounced click listener that
 * forwards to next, clear or back. It also keeps its own reference to each view so unbind can
 * detach those listeners. unbind then nulls the holder's fields, and it may run once per binding.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.TintableImageView;

public class SotelEditAddressFragment$ToolbarViews_ViewBinding<T extends SotelEditAddressFragment.ToolbarViews> implements Unbinder {
  /**
   * Kept only so unbind can remove this view's listener; the holder's own field is nulled
   * separately.
   */
  private View validateView;

  private View clearView;

  private View backView;

  protected T target;

  public SotelEditAddressFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The lookup fails when the id is absent from the source, and the description names the field
    // and method in that error.
    view = finder.findRequiredView(source, R.id.toolbar_validate, "field 'mToolBarValidate' and method 'next'");
    target.mToolBarValidate = finder.castView(view, R.id.toolbar_validate, "field 'mToolBarValidate'", TintableImageView.class);
    validateView = view;
    // Debounced listener: rapid repeat taps are dropped, so one tap starts one validation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_clear, "field 'mToolBarClear' and method 'clear'");
    target.mToolBarClear = finder.castView(view, R.id.toolbar_clear, "field 'mToolBarClear'", TintableImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_back, "field 'mToolBarBack' and method 'back'");
    target.mToolBarBack = finder.castView(view, R.id.toolbar_back, "field 'mToolBarBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding is unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBarValidate = null;
    target.mToolBarClear = null;
    target.mToolBarBack = null;

    validateView.setOnClickListener(null);
    validateView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
