/*
 * Binds the back, validate and clear toolbar views into a ToolbarViews target and routes their
 * clicks to back, next and clear. The constructor does every lookup and all wiring at once. It
 * keeps each view so that unbind can detach its listener. unbind may run only once, because the
 * target reference it clears is also its guard.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.TintableImageView;

public class SotelContactEditFragment$ToolbarViews_ViewBinding<T extends SotelContactEditFragment.ToolbarViews> implements Unbinder {
  protected T target;

  private View backView;

  private View validateView;

  private View clearView;

  /**
   * Each lookup fails with the quoted description if the id is not found in source, so all three
   * views must exist in the bound layout.
   */
  public SotelContactEditFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_back, "field 'mToolBarBack' and method 'back'");
    target.mToolBarBack = finder.castView(view, R.id.toolbar_back, "field 'mToolBarBack'", ImageView.class);
    backView = view;
    // The debounced listener drops a rapid second tap instead of calling back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_validate, "field 'mToolBarValidate' and method 'next'");
    target.mToolBarValidate = finder.castView(view, R.id.toolbar_validate, "field 'mToolBarValidate'", TintableImageView.class);
    validateView = view;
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
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBarBack = null;
    target.mToolBarValidate = null;
    target.mToolBarClear = null;

    backView.setOnClickListener(null);
    backView = null;
    validateView.setOnClickListener(null);
    validateView = null;
    clearView.setOnClickListener(null);
    clearView = null;

    this.target = null;
  }
}
