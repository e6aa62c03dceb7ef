/*
 * Butter Knife binding for the address form's toolbar: it finds the back and validate views and
 * routes their clicks to ToolbarViews.back and validate. It keeps the views so unbind can remove
 * the listeners and drop the references.
 */
package com.galtalor.android.buzz.activity.installation.site;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

// Generated code from Butter Knife. Do not modify!
public class CreateSiteAddressFragment$ToolbarViews_ViewBinding<T extends CreateSiteAddressFragment.ToolbarViews> implements Unbinder {
  protected T target;

  private View backView;

  private View validateView;

  /**
   * findRequiredView throws if the id is missing from source, so the toolbar must already include
   * both the back and validate components.
   */
  public CreateSiteAddressFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_back, "method 'back'");
    backView = view;
    // The debouncing listener drops rapid repeat taps so one tap runs back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_validate, "method 'validate'");
    validateView = view;
    // Validate taps are debounced the same way, which avoids starting validation and the API
    // request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validate();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Listeners are removed before the views are released so the toolbar no longer calls into the
    // fragment.
    backView.setOnClickListener(null);
    backView = null;
    validateView.setOnClickListener(null);
    validateView = null;

    this.target = null;
  }
}
