/*
 * Binds CreateAccountActivity's email and password fields, password checkbox, strength bar,
 * validate button and loader. It routes three clicks to cgv(), validate() and back(). The
 * constructor looks every view up once and fails on any missing one. unbind() nulls the eight
 * fields and detaches the three listeners exactly once.
 */
package com.galtalor.android.buzz.startup.old.signup;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class CreateAccountActivity_ViewBinding<T extends CreateAccountActivity> implements Unbinder {
  protected T target;

  private View cgvView;

  private View validateView;

  private View backView;

  public CreateAccountActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mEditEmail = finder.findRequiredViewAsType(source, R.id.edit_email, "field 'mEditEmail'", EditText.class);
    target.mEditPassword = finder.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", EditText.class);
    target.mEditPasswordConfirm = finder.findRequiredViewAsType(source, R.id.edit_password_confirm, "field 'mEditPasswordConfirm'", EditText.class);
    View view;
    // txt_cgv is both the mCgv field and the click source for cgv().
    view = finder.findRequiredView(source, R.id.txt_cgv, "field 'mCgv' and method 'cgv'");
    target.mCgv = finder.castView(view, R.id.txt_cgv, "field 'mCgv'", TextView.class);
    cgvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cgv();
      }
    });
    // mPasswordShow and mPWDStrength are bound as plain fields and get no listener here.
    target.mPasswordShow = finder.findRequiredViewAsType(source, R.id.edit_password_checkbox, "field 'mPasswordShow'", CheckBox.class);
    target.mPWDStrength = finder.findRequiredViewAsType(source, R.id.edit_password_strength, "field 'mPWDStrength'", ProgressBar.class);
    view = finder.findRequiredView(source, R.id.btn_validate, "field 'mBtnValidate' and method 'validate'");
    target.mBtnValidate = finder.castView(view, R.id.btn_validate, "field 'mBtnValidate'", Button.class);
    validateView = view;
    // Debounced, so a double tap on the button calls validate() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validate();
      }
    });
    target.mBtnValidateLoader = finder.findRequiredViewAsType(source, R.id.btn_validate_loader, "field 'mBtnValidateLoader'", ProgressWheel.class);
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    backView = view;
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
    // Throws on a repeated call, since target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditEmail = null;
    target.mEditPassword = null;
    target.mEditPasswordConfirm = null;
    target.mCgv = null;
    target.mPasswordShow = null;
    target.mPWDStrength = null;
    target.mBtnValidate = null;
    target.mBtnValidateLoader = null;

    // Each listener captured target, so all three are removed as well as the fields being nulled.
    cgvView.setOnClickListener(null);
    cgvView = null;
    validateView.setOnClickListener(null);
    validateView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
