/*
 * Wires the contact edit screen's views into the fields of a CopsContactEditFragment and routes
 * two taps to it: the phone text calls editPhone and the next button calls next. The constructor
 * looks up each view by id in the source, casts it to the field's type and stores it on the
 * target. unbind nulls those fields and detaches the two listeners. The constructor must run
 * before the fragment touches these fields, and unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class CopsContactEditFragment_ViewBinding<T extends CopsContactEditFragment> implements Unbinder {
  /**
   * The fragment being filled in. It is set to null at the end of unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Keeps the phone view so unbind can remove its listener after the target's field has already
   * been nulled.
   */
  private View editPhoneView;

  private View nextView;

  public CopsContactEditFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws instead of returning null when the id is missing or the view
    // has another type. The quoted description appears in that error.
    target.mContactBigPic = finder.findRequiredViewAsType(source, R.id.cops_contact_edit_pic, "field 'mContactBigPic'", ImageView.class);
    target.mContactSpinner = finder.findRequiredViewAsType(source, R.id.cops_contact_select_owner, "field 'mContactSpinner'", Spinner.class);
    target.mContactSelectExplain = finder.findRequiredViewAsType(source, R.id.cops_contact_select_owner_explain, "field 'mContactSelectExplain'", TextView.class);
    target.mContactDuresscodeExplain = finder.findRequiredViewAsType(source, R.id.cops_contact_select_duresscode_explain, "field 'mContactDuresscodeExplain'", TextView.class);
    target.mContactPhoneExplain = finder.findRequiredViewAsType(source, R.id.cops_contact_select_phone_explain, "field 'mContactPhoneExplain'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler. The description names both uses, so
    // a missing id reports each of them.
    view = finder.findRequiredView(source, R.id.cops_contact_select_phone, "field 'mContactSelectPhone' and method 'editPhone'");
    target.mContactSelectPhone = finder.castView(view, R.id.cops_contact_select_phone, "field 'mContactSelectPhone'", TextView.class);
    editPhoneView = view;
    // ButterKnife's debouncing listener drops a tap that arrives before its posted re-enable has
    // run, so a quick double tap reaches editPhone once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editPhone();
      }
    });
    target.mAllContactFields = finder.findRequiredViewAsType(source, R.id.cops_contact_all_fields, "field 'mAllContactFields'", LinearLayout.class);
    target.mOtherContactFields = finder.findRequiredViewAsType(source, R.id.cops_contact_other_fields, "field 'mOtherContactFields'", LinearLayout.class);
    target.mEditPasscode = finder.findRequiredViewAsType(source, R.id.cops_contact_select_passcode, "field 'mEditPasscode'", EditText.class);
    target.mContactPasscodeExplain = finder.findRequiredViewAsType(source, R.id.cops_contact_select_passcode_explain, "field 'mContactPasscodeExplain'", TextView.class);
    target.mEditDuresscode = finder.findRequiredViewAsType(source, R.id.cops_contact_select_duresscode, "field 'mEditDuresscode'", EditText.class);
    target.mEditFirstName = finder.findRequiredViewAsType(source, R.id.cops_contact_select_firstname, "field 'mEditFirstName'", EditText.class);
    target.mEditLastName = finder.findRequiredViewAsType(source, R.id.cops_contact_select_lastname, "field 'mEditLastName'", EditText.class);
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mButton' and method 'next'");
    target.mButton = finder.castView(view, R.id.btn_next, "field 'mButton'", Button.class);
    nextView = view;
    // Same debounced routing as the phone view. The debounce state is shared by all such
    // listeners, so this tap is also dropped if it follows the phone tap too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This guard fires on a second unbind, because target is nulled only after the first one
    // completes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContactBigPic = null;
    target.mContactSpinner = null;
    target.mContactSelectExplain = null;
    target.mContactDuresscodeExplain = null;
    target.mContactPhoneExplain = null;
    target.mContactSelectPhone = null;
    target.mAllContactFields = null;
    target.mOtherContactFields = null;
    target.mEditPasscode = null;
    target.mContactPasscodeExplain = null;
    target.mEditDuresscode = null;
    target.mEditFirstName = null;
    target.mEditLastName = null;
    target.mButton = null;

    // The anonymous listeners capture the target, so detaching them stops the views from keeping
    // the fragment reachable.
    editPhoneView.setOnClickListener(null);
    editPhoneView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
