/*
 * Binds the fragment's text view, SSID and password edit fields and security spinner to its
 * fields, and sends clicks on the next button to its button_next method through a debouncing
 * listener. unbind clears those fields and the button listener. It can run only once per binding,
 * because a second call finds target null and throws IllegalStateException.
 */
package com.galtalor.android.buzz.activity.installation.wifi;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class StepWifi2InfoFragment_ViewBinding<T extends StepWifi2InfoFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View buttonNextView;

  public StepWifi2InfoFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mText = finder.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mEditSSID = finder.findRequiredViewAsType(source, R.id.edit_ssid, "field 'mEditSSID'", EditText.class);
    target.mEditPassword = finder.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", EditText.class);
    target.mSpinnerSecurity = finder.findRequiredViewAsType(source, R.id.spinner_security, "field 'mSpinnerSecurity'", Spinner.class);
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
    // target is set to null at the end of unbind, so this check turns a repeated unbind into an
    // immediate error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mText = null;
    target.mEditSSID = null;
    target.mEditPassword = null;
    target.mSpinnerSecurity = null;

    buttonNextView.setOnClickListener(null);
    buttonNextView = null;

    this.target = null;
  }
}
