/*
 * Connects the three toolbar buttons of the address editor to a ToolbarViews holder: the
 * constructor finds each required view in the source, casts it into the holder's field and sets a
 * debounced click listener that calls next, clear or back. It keeps its own references to the
 * three views so that unbind can remove the listeners after the holder's fields are nulled. Call
 * order matters: unbind may run only once per binding, since it nulls target and a second call
 * throws IllegalStateException.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.TintableImageView;

public class AxaEditAddressFragment$ToolbarViews_ViewBinding<T extends AxaEditAddressFragment.ToolbarViews> implements Unbinder {
  protected T target;

  /**
   * Held separately from the target's fields so unbind can still reach the views to detach their
   * listeners.
   */
  private View toolbarValidateView;

  private View toolbarClearView;

  private View toolbarBackView;

  public AxaEditAddressFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_validate, "field 'mToolBarValidate' and method 'next'");
    target.mToolBarValidate = finder.castView(view, R.id.toolbar_validate, "field 'mToolBarValidate'", TintableImageView.class);
    toolbarValidateView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap does not run
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_clear, "field 'mToolBarClear' and method 'clear'");
    target.mToolBarClear = finder.castView(view, R.id.toolbar_clear, "field 'mToolBarClear'", TintableImageView.class);
    toolbarClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_back, "field 'mToolBarBack' and method 'back'");
    target.mToolBarBack = finder.castView(view, R.id.toolbar_back, "field 'mToolBarBack'", ImageView.class);
    toolbarBackView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBarValidate = null;
    target.mToolBarClear = null;
    target.mToolBarBack = null;

    toolbarValidateView.setOnClickListener(null);
    toolbarValidateView = null;
    toolbarClearView.setOnClickListener(null);
    toolbarClearView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;

    this.target = null;
  }
}
