/*
 * Binds the two text fields of DevicesListFragment and routes the validate button to validate()
 * through a debouncing click listener. On unbind it clears both fields and the listener, so the
 * fragment no longer holds those views.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class DevicesListFragment_ViewBinding<T extends DevicesListFragment> implements Unbinder {
  protected T target;

  private View validateView;

  public DevicesListFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when an id is missing from the source or the found view is not
    // a TextView.
    target.mTxtConfirm = finder.findRequiredViewAsType(source, R.id.txt_confirm, "field 'mTxtConfirm'", TextView.class);
    target.mListDevices = finder.findRequiredViewAsType(source, R.id.txt_list_devices, "field 'mListDevices'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_validate, "method 'validate'");
    validateView = view;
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
    // Throws on a second unbind, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mTxtConfirm = null;
    target.mListDevices = null;

    validateView.setOnClickListener(null);
    validateView = null;

    this.target = null;
  }
}
