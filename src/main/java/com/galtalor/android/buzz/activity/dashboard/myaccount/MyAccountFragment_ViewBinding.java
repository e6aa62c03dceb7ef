/*
 * Wires the account screen: six view fields on the fragment and six click handlers. Three of the
 * handlers sit on views that are also stored as fields (photo, phone row, email). Each tapped view
 * is kept in its own private field, so unbind detaches exactly the listeners it attached. All
 * lookups are required, so a missing id stops binding at that point, with the earlier fields
 * already set.
 */
package com.galtalor.android.buzz.activity.dashboard.myaccount;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class MyAccountFragment_ViewBinding<T extends MyAccountFragment> implements Unbinder {
  protected T target;

  private View changePhotoView;

  private View changePhoneView;

  private View emailView;

  private View changeUserPhotoView;

  private View changePasswordView;

  private View changePasscodeView;

  public MyAccountFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the tap. The description names both, so an error
    // message shows every use of the view. castView then checks that it is an ImageView.
    view = finder.findRequiredView(source, R.id.user_picto, "field 'mPhoto' and method 'changePhoto'");
    target.mPhoto = finder.castView(view, R.id.user_picto, "field 'mPhoto'", ImageView.class);
    changePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePhoto();
      }
    });
    // The name fields only get references here, with no handlers.
    target.mEditFirstName = finder.findRequiredViewAsType(source, R.id.acc_edit_first_name, "field 'mEditFirstName'", EditText.class);
    target.mEditLastName = finder.findRequiredViewAsType(source, R.id.acc_edit_last_name, "field 'mEditLastName'", EditText.class);
    // The tappable phone row is a LinearLayout. The number itself is in acc_edit_phone, bound
    // separately below as a TextView.
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'mEditPhoneRow' and method 'changePhone'");
    target.mEditPhoneRow = finder.castView(view, R.id.edit_phone, "field 'mEditPhoneRow'", LinearLayout.class);
    changePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePhone();
      }
    });
    target.mEditPhone = finder.findRequiredViewAsType(source, R.id.acc_edit_phone, "field 'mEditPhone'", TextView.class);
    view = finder.findRequiredView(source, R.id.acc_email, "field 'mEmail' and method 'email'");
    target.mEmail = finder.castView(view, R.id.acc_email, "field 'mEmail'", TextView.class);
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.email();
      }
    });
    // tv_account_change_picture calls changeUserPhoto, a different method from the changePhoto
    // bound to user_picto above, so each view has its own handler.
    view = finder.findRequiredView(source, R.id.tv_account_change_picture, "method 'changeUserPhoto'");
    changeUserPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeUserPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.acc_change_password, "method 'changePassword'");
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
    view = finder.findRequiredView(source, R.id.acc_manage_lock, "method 'changePasscode'");
    changePasscodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePasscode();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here, before any field or listener is touched.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhoto = null;
    target.mEditFirstName = null;
    target.mEditLastName = null;
    target.mEditPhoneRow = null;
    target.mEditPhone = null;
    target.mEmail = null;

    // Listeners are removed in the same order they were attached. Each private view field is then
    // set to null so the binding no longer holds the views.
    changePhotoView.setOnClickListener(null);
    changePhotoView = null;
    changePhoneView.setOnClickListener(null);
    changePhoneView = null;
    emailView.setOnClickListener(null);
    emailView = null;
    changeUserPhotoView.setOnClickListener(null);
    changeUserPhotoView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    changePasscodeView.setOnClickListener(null);
    changePasscodeView = null;

    this.target = null;
  }
}
