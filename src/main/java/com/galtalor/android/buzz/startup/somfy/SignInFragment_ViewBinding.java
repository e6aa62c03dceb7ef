/*
 * Binds SignInFragment's e-mail and password fields, validate button, button loader and
 * forgot-password text, and routes taps on the button and the text to validate and forgotPassword.
 * Views are looked up in order in the constructor, so a missing required id throws at that point,
 * with an error naming the field, and leaves the later fields unset. Unbind nulls the five fields
 * and detaches both listeners; it then sets target to null, so a second call throws.
 */
package com.galtalor.android.buzz.startup.somfy;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class SignInFragment_ViewBinding<T extends SignInFragment> implements Unbinder {
  protected T target;

  /**
   * This view and forgotPasswordView are the same objects as mBtnValidate and mTxtForgot, held
   * here so unbind can detach listeners after those fields are nulled.
   */
  private View validateView;

  private View forgotPasswordView;

  public SignInFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mEditEmail = finder.findRequiredViewAsType(source, R.id.edit_email, "field 'mEditEmail'", EditText.class);
    target.mEditPassword = finder.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_validate, "field 'mBtnValidate' and method 'validate'");
    target.mBtnValidate = finder.castView(view, R.id.btn_validate, "field 'mBtnValidate'", Button.class);
    validateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validate();
      }
    });
    target.mBtnValidateLoader = finder.findRequiredViewAsType(source, R.id.btn_validate_loader, "field 'mBtnValidateLoader'", ProgressWheel.class);
    // The forgot-password text is both a field and a click target, so it is found untyped first
    // and then cast to TextView.
    view = finder.findRequiredView(source, R.id.txt_forgot_password, "field 'mTxtForgot' and method 'forgotPassword'");
    target.mTxtForgot = finder.castView(view, R.id.txt_forgot_password, "field 'mTxtForgot'", TextView.class);
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditEmail = null;
    target.mEditPassword = null;
    target.mBtnValidate = null;
    target.mBtnValidateLoader = null;
    target.mTxtForgot = null;

    validateView.setOnClickListener(null);
    validateView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;

    this.target = null;
  }
}
