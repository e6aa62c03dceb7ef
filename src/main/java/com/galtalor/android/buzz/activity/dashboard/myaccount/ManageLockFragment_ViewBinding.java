/*
 * Connects a ManageLockFragment to its layout. The constructor stores the three clickable rows and
 * two labels on the fragment and routes each row's clicks to the fragment's matching handler.
 * unbind clears those fields and listeners, and a second call throws.
 */
package com.galtalor.android.buzz.activity.dashboard.myaccount;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class ManageLockFragment_ViewBinding<T extends ManageLockFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * The clickable rows are kept here as well as on the fragment, because unbind nulls the fragment
   * fields before it removes the listeners.
   */
  private View enableButtonView;

  private View enableFingerprintButtonView;

  private View editCodeButtonView;

  public ManageLockFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each clickable row is looked up once and then cast, so the same view serves as the field and
    // as the click source. The description string names both in the error raised when the view is
    // missing.
    view = finder.findRequiredView(source, R.id.passcode_mgmt, "field 'mEnableButton' and method 'managePasscode'");
    target.mEnableButton = finder.castView(view, R.id.passcode_mgmt, "field 'mEnableButton'", ViewGroup.class);
    enableButtonView = view;
    // The debouncing listener ignores rapid repeated taps, so one tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.managePasscode();
      }
    });
    // The labels get no listener, so they need no entry in unbind beyond clearing the field.
    target.mEnableText = finder.findRequiredViewAsType(source, R.id.passcode_mgmt_txt, "field 'mEnableText'", TextView.class);
    view = finder.findRequiredView(source, R.id.fingerprint_mgmt, "field 'mEnableFingerprintButton' and method 'manageFingerprint'");
    target.mEnableFingerprintButton = finder.castView(view, R.id.fingerprint_mgmt, "field 'mEnableFingerprintButton'", ViewGroup.class);
    enableFingerprintButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manageFingerprint();
      }
    });
    target.mEnableFingerprintText = finder.findRequiredViewAsType(source, R.id.fingerprint_mgmt_txt, "field 'mEnableFingerprintText'", TextView.class);
    view = finder.findRequiredView(source, R.id.edit_passcode, "field 'mEditCodeButton' and method 'editPasscode'");
    target.mEditCodeButton = finder.castView(view, R.id.edit_passcode, "field 'mEditCodeButton'", ViewGroup.class);
    editCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editPasscode();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEnableButton = null;
    target.mEnableText = null;
    target.mEnableFingerprintButton = null;
    target.mEnableFingerprintText = null;
    target.mEditCodeButton = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // stop referencing it.
    enableButtonView.setOnClickListener(null);
    enableButtonView = null;
    enableFingerprintButtonView.setOnClickListener(null);
    enableFingerprintButtonView = null;
    editCodeButtonView.setOnClickListener(null);
    editCodeButtonView = null;

    this.target = null;
  }
}
