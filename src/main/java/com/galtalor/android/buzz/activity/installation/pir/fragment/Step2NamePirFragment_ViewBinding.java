/*
 * Binds the PIR naming step: the edit_name text box goes into mEditName if it is present, and the
 * btn_next button calls button_next(). unbind() clears both.
 */
package com.galtalor.android.buzz.activity.installation.pir.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step2NamePirFragment_ViewBinding<T extends Step2NamePirFragment> implements Unbinder {
  protected T target;

  private View buttonNextView;

  public Step2NamePirFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // This lookup is optional: when the layout has no edit_name, mEditName is set to null instead
    // of throwing, so the fragment must handle a null field.
    target.mEditName = finder.findOptionalViewAsType(source, R.id.edit_name, "field 'mEditName'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "method 'button_next'");
    buttonNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_next();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Cleared even if it was never found.
    target.mEditName = null;

    buttonNextView.setOnClickListener(null);
    buttonNextView = null;

    this.target = null;
  }
}
