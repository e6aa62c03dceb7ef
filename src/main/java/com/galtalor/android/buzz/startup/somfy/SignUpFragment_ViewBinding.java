/*
 * Binds SignUpFragment's form: the terms text, show-password toggle, password strength bar,
 * validate button with its loader, e-mail field and two password fields. Three of these views get
 * debounced click listeners, which call terms, togglePasswordVisibility and validate. After the
 * views are bound, three strength colors and the show and hide password labels are read into the
 * fragment. Unbind nulls the eight view fields and detaches the three listeners, leaving the
 * colors and strings set. A second unbind throws.
 */
package com.galtalor.android.buzz.startup.somfy;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.galtalor.android.buzz.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class SignUpFragment_ViewBinding<T extends SignUpFragment> implements Unbinder {
  protected T target;

  /**
   * termsView, togglePasswordVisibilityView and validateView are the same objects as mTxtTerms,
   * mTxtShowPassword and mBtnValidate, held here so unbind can detach their listeners after those
   * fields are nulled.
   */
  private View termsView;

  private View togglePasswordVisibilityView;

  private View validateView;

  public SignUpFragment_ViewBinding(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    View view;
    // Each clickable view is found untyped first, and castView then checks its declared type; a
    // mismatch raises an error quoting the field name.
    view = finder.findRequiredView(source, R.id.txt_terms, "field 'mTxtTerms' and method 'terms'");
    target.mTxtTerms = finder.castView(view, R.id.txt_terms, "field 'mTxtTerms'", TextView.class);
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.terms();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_show_password, "field 'mTxtShowPassword' and method 'togglePasswordVisibility'");
    target.mTxtShowPassword = finder.castView(view, R.id.txt_show_password, "field 'mTxtShowPassword'", TextView.class);
    togglePasswordVisibilityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togglePasswordVisibility();
      }
    });
    target.mPasswordStrength = finder.findRequiredViewAsType(source, R.id.edit_password_strength, "field 'mPasswordStrength'", ProgressBar.class);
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
    target.mEditEmail = finder.findRequiredViewAsType(source, R.id.edit_email, "field 'mEditEmail'", EditText.class);
    target.mEditPassword = finder.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", EditText.class);
    target.mEditPasswordConfirm = finder.findRequiredViewAsType(source, R.id.edit_password_confirm, "field 'mEditPasswordConfirm'", EditText.class);

    // The three colors, weak, ok and good, are resolved against the given theme into int color
    // values for the fragment to choose among.
    target.mColorWeak = Utils.getColor(res, theme, R.color.pwd_weak);
    target.mColorOk = Utils.getColor(res, theme, R.color.pwd_ok);
    target.mColorGood = Utils.getColor(res, theme, R.color.pwd_good);
    // Both toggle labels are read once here and stay set after unbind.
    target.mShowPasswordString = res.getString(R.string.start_page_signup_show_pswd);
    target.mHidePasswordString = res.getString(R.string.start_page_signup_hide_pswd);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTxtTerms = null;
    target.mTxtShowPassword = null;
    target.mPasswordStrength = null;
    target.mBtnValidate = null;
    target.mBtnValidateLoader = null;
    target.mEditEmail = null;
    target.mEditPassword = null;
    target.mEditPasswordConfirm = null;

    // Listeners are cleared through the kept views, because the matching target fields were
    // already nulled above.
    termsView.setOnClickListener(null);
    termsView = null;
    togglePasswordVisibilityView.setOnClickListener(null);
    togglePasswordVisibilityView = null;
    validateView.setOnClickListener(null);
    validateView = null;

    this.target = null;
  }
}
