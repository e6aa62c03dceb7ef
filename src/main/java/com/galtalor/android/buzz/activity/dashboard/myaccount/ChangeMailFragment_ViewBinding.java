/*
 * Binds the email-change screen. It looks up five views into the fragment's fields and wires the
 * receive and validate buttons to receive and pushChanges. The button views are kept so that
 * unbind can remove their listeners and then clear every reference, which leaves the binding
 * unusable afterward.
 */
package com.galtalor.android.buzz.activity.dashboard.myaccount;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class ChangeMailFragment_ViewBinding<T extends ChangeMailFragment> implements Unbinder {
  protected T target;

  private View receiveButton;

  private View validateButton;

  public ChangeMailFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.mContainerNotValidated = finder.findRequiredViewAsType(source, R.id.container_not_validated, "field 'mContainerNotValidated'", ViewGroup.class);
    target.mTxtEmail = finder.findRequiredViewAsType(source, R.id.txt_email, "field 'mTxtEmail'", TextView.class);
    target.mEditNewMail = finder.findRequiredViewAsType(source, R.id.edit_new_email, "field 'mEditNewMail'", EditText.class);
    target.mEditConfirmMail = finder.findRequiredViewAsType(source, R.id.edit_confirm_email, "field 'mEditConfirmMail'", EditText.class);
    target.mEditPassword = finder.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", EditText.class);
    view = finder.findRequiredView(source, R.id.btn_receive, "method 'receive'");
    receiveButton = view;
    // The debouncing listener drops a repeat tap that arrives too quickly after the first, so a
    // fast double tap calls receive only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.receive();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_validate, "method 'pushChanges'");
    validateButton = view;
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
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContainerNotValidated = null;
    target.mTxtEmail = null;
    target.mEditNewMail = null;
    target.mEditConfirmMail = null;
    target.mEditPassword = null;

    // Removing the listeners stops these views from keeping the fragment reachable after unbind.
    receiveButton.setOnClickListener(null);
    receiveButton = null;
    validateButton.setOnClickListener(null);
    validateButton = null;

    this.target = null;
  }
}
