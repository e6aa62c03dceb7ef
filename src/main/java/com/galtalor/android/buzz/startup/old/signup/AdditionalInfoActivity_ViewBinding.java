/*
 * Binds AdditionalInfoActivity's name and phone fields, validate button and loader. It routes a
 * touch on the phone field and two clicks to the activity's methods. The constructor runs once,
 * and unbind() clears all fields and listeners exactly once.
 */
package com.galtalor.android.buzz.startup.old.signup;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class AdditionalInfoActivity_ViewBinding<T extends AdditionalInfoActivity> implements Unbinder {
  protected T target;

  private View editPhoneView;

  private View validateView;

  private View toolbarValidateView;

  public AdditionalInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mEditFirstname = finder.findRequiredViewAsType(source, R.id.edit_firstname, "field 'mEditFirstname'", EditText.class);
    target.mEditLastname = finder.findRequiredViewAsType(source, R.id.edit_lastname, "field 'mEditLastname'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'mEditPhone' and method 'editPhone'");
    target.mEditPhone = finder.castView(view, R.id.edit_phone, "field 'mEditPhone'", EditText.class);
    editPhoneView = view;
    // A touch listener rather than a debounced click, so editPhone() runs for every touch event.
    // Its return value is passed straight back: true consumes the touch and keeps it from the
    // EditText, while false lets the field handle it normally.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.editPhone();
      }
    });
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
    // btn_toolbar_validate calls toolbar_validate(), separate from validate() on btn_validate.
    // Both are debounced.
    view = finder.findRequiredView(source, R.id.btn_toolbar_validate, "method 'toolbar_validate'");
    toolbarValidateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toolbar_validate();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditFirstname = null;
    target.mEditLastname = null;
    target.mEditPhone = null;
    target.mBtnValidate = null;
    target.mBtnValidateLoader = null;

    // Removed with setOnTouchListener(null), matching how it was set.
    editPhoneView.setOnTouchListener(null);
    editPhoneView = null;
    validateView.setOnClickListener(null);
    validateView = null;
    toolbarValidateView.setOnClickListener(null);
    toolbarValidateView = null;

    this.target = null;
  }
}
