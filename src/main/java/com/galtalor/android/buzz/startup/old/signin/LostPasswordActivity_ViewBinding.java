/*
 * Connects LostPasswordActivity's email field, validate button and loader to layout views, and
 * routes the validate and back clicks to its methods. The constructor binds everything once, and
 * unbind() clears it exactly once.
 */
package com.galtalor.android.buzz.startup.old.signin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class LostPasswordActivity_ViewBinding<T extends LostPasswordActivity> implements Unbinder {
  protected T target;

  private View validateView;

  private View backView;

  public LostPasswordActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // A missing or wrongly typed view throws while binding, with the field named in the message.
    target.mEditEmail = finder.findRequiredViewAsType(source, R.id.edit_email, "field 'mEditEmail'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_validate, "field 'mBtnValidate' and method 'validate'");
    target.mBtnValidate = finder.castView(view, R.id.btn_validate, "field 'mBtnValidate'", Button.class);
    validateView = view;
    // Debounced, so a quick double tap calls validate() once.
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
    // Throws on a second call, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditEmail = null;
    target.mBtnValidate = null;
    target.mBtnValidateLoader = null;

    // Removing the listeners drops their hold on target, which each anonymous listener captured.
    validateView.setOnClickListener(null);
    validateView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
