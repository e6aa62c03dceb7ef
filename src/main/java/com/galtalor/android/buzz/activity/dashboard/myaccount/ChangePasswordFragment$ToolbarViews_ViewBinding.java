/*
 * Binds the validate icon of the password-change toolbar into its holder and routes taps on it to
 * the holder's next method, then undoes both on unbind.
 */
package com.galtalor.android.buzz.activity.dashboard.myaccount;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.TintableImageView;

public class ChangePasswordFragment$ToolbarViews_ViewBinding<T extends ChangePasswordFragment.ToolbarViews>
    implements Unbinder {
  protected T target;

  private View validateButton;

  public ChangePasswordFragment$ToolbarViews_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // One lookup serves both the field and the click listener, and castView then checks that the
    // view is a TintableImageView.
    View view = finder.findRequiredView(source, R.id.toolbar_validate, "field 'mToolBarValidate' and method 'next'");
    target.mToolBarValidate = finder.castView(view, R.id.toolbar_validate, "field 'mToolBarValidate'", TintableImageView.class);
    validateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBarValidate = null;

    // The listener is removed before the reference is dropped, so the icon no longer calls into
    // the holder.
    validateButton.setOnClickListener(null);
    validateButton = null;

    this.target = null;
  }
}
