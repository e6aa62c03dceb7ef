/*
 * Binds the Wi-Fi password step: the network name text, the password field and the show-password
 * checkbox go into the target. The checkbox's clicks call changePasswordVisibility() with the
 * clicked view, and the next button calls button_next(). Two View fields hold the clicked views so
 * unbind() can detach both listeners after nulling the target's three fields.
 */
package com.galtalor.android.buzz.activity.installation.wifi;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class StepWifi3PasswordFragment_ViewBinding<T extends StepWifi3PasswordFragment> implements Unbinder {
  protected T target;

  private View changePasswordVisibilityView;

  private View buttonNextView;

  public StepWifi3PasswordFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The network name is bound from the generic text id, so the field name and the layout id
    // differ.
    target.mTextWifiName = finder.findRequiredViewAsType(source, R.id.text, "field 'mTextWifiName'", TextView.class);
    target.mEditPassword = finder.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.edit_password_checkbox, "field 'mPasswordShow' and method 'changePasswordVisibility'");
    target.mPasswordShow = finder.castView(view, R.id.edit_password_checkbox, "field 'mPasswordShow'", CheckBox.class);
    changePasswordVisibilityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, this one receives the clicked view p0, which is the checkbox
        // itself.
        target.changePasswordVisibility(p0);
      }
    });
    // The next button is bound only for its click; no target field holds it.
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

    target.mTextWifiName = null;
    target.mEditPassword = null;
    target.mPasswordShow = null;

    changePasswordVisibilityView.setOnClickListener(null);
    changePasswordVisibilityView = null;
    buttonNextView.setOnClickListener(null);
    buttonNextView = null;

    this.target = null;
  }
}
