/*
 * Generated ButterKnife binding for ChangePhoneFragment.ToolbarViews. The constructor looks up the
 * optional toolbar_validate and toolbar_back views, stores the validate view in buttonValidate,
 * and wires clicks to next() and back(). unbind reverses this and may be called only once.
 */
package com.galtalor.android.buzz.activity.phone;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class ChangePhoneFragment$ToolbarViews_ViewBinding<T extends ChangePhoneFragment.ToolbarViews> implements Unbinder {
  protected T target;

  private View validateView;

  private View backView;

  public ChangePhoneFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Optional lookup: if the layout has no toolbar_validate, the result is null and no listener
    // is set.
    view = finder.findOptionalView(source, R.id.toolbar_validate);
    target.buttonValidate = finder.castView(view, R.id.toolbar_validate, "field 'buttonValidate'", ImageView.class);
    if (view != null) {
      validateView = view;
      // Clicks go through ButterKnife's DebouncingOnClickListener, whose doClick forwards to the
      // target.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.next();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.toolbar_back);
    if (view != null) {
      // Kept so that unbind can remove the listener later.
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.buttonValidate = null;

    if (validateView != null) {
      validateView.setOnClickListener(null);
      validateView = null;
    }
    if (backView != null) {
      backView.setOnClickListener(null);
      backView = null;
    }

    this.target = null;
  }
}
