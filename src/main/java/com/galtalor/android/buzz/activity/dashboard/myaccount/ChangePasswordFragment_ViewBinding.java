/*
 * Connects a ChangePasswordFragment to its layout: the constructor looks up the three password
 * fields and the show-password checkbox and stores them on the fragment, then routes clicks on the
 * checkbox and the validate button to the fragment's methods. unbind undoes all of this and can
 * run only once per binding.
 */
package com.galtalor.android.buzz.activity.dashboard.myaccount;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class ChangePasswordFragment_ViewBinding<T extends ChangePasswordFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind runs; null afterwards marks the bindings as cleared.
   */
  protected T target;

  private View passwordShowView;

  /**
   * Kept only here because the validate button has no matching fragment field, yet unbind still
   * needs it to remove its listener.
   */
  private View validateButtonView;

  public ChangePasswordFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.mOldPwd = finder.findRequiredViewAsType(source, R.id.acc_edit_pwd_curr, "field 'mOldPwd'", EditText.class);
    target.mNewPwd1 = finder.findRequiredViewAsType(source, R.id.acc_edit_pwd_new1, "field 'mNewPwd1'", EditText.class);
    target.mNewPwd2 = finder.findRequiredViewAsType(source, R.id.acc_edit_pwd_new2, "field 'mNewPwd2'", EditText.class);
    // The checkbox is looked up once and then cast, because the same view serves both as a field
    // and as a click source.
    view = finder.findRequiredView(source, R.id.edit_password_checkbox, "field 'mPasswordShow' and method 'changePasswordVisibility'");
    target.mPasswordShow = finder.castView(view, R.id.edit_password_checkbox, "field 'mPasswordShow'", CheckBox.class);
    passwordShowView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so one tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePasswordVisibility();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_validate, "method 'pushChanges'");
    validateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pushChanges();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOldPwd = null;
    target.mNewPwd1 = null;
    target.mNewPwd2 = null;
    target.mPasswordShow = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // stop referencing it.
    passwordShowView.setOnClickListener(null);
    passwordShowView = null;
    validateButtonView.setOnClickListener(null);
    validateButtonView = null;

    this.target = null;
  }
}
