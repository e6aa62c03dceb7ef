/*
 * Binds the toolbar's validate and clear image views into a ToolbarViews target and routes their
 * clicks to its validate and clear methods through debouncing listeners. The constructor finds
 * each required view, casts it to TintableImageView, stores it on the target, and keeps its own
 * reference so unbind can detach the listener. unbind nulls the target's fields, removes both
 * listeners and drops the target, so it may run only once per binding.
 */
package com.galtalor.android.buzz.activity.dashboard.users;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.TintableImageView;

public class EditUserFragment$ToolbarViews_ViewBinding<T extends EditUserFragment.ToolbarViews> implements Unbinder {
  protected T target;

  private View viewValidate;

  private View viewClear;

  public EditUserFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_validate, "field 'mBtnValidate' and method 'validate'");
    target.mBtnValidate = finder.castView(view, R.id.toolbar_validate, "field 'mBtnValidate'", TintableImageView.class);
    viewValidate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validate();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_clear, "field 'mBtnClear' and method 'clear'");
    target.mBtnClear = finder.castView(view, R.id.toolbar_clear, "field 'mBtnClear'", TintableImageView.class);
    viewClear = view;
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
    // A null target means unbind already ran; without this check the listener removal below would
    // hit the views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnValidate = null;
    target.mBtnClear = null;

    viewValidate.setOnClickListener(null);
    viewValidate = null;
    viewClear.setOnClickListener(null);
    viewClear = null;

    this.target = null;
  }
}
