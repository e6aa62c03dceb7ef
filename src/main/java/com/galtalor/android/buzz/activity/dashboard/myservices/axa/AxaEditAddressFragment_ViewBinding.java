/*
 * Binds the address form's nine views into the fragment's fields and clears them again. The
 * constructor looks up each required id in the source and assigns it with the expected type,
 * EditText for the seven text fields and Spinner for country and state. unbind nulls those fields
 * and then its own target, so a second call throws IllegalStateException. No listeners are set
 * here; the fragment attaches its watchers itself once the view exists.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AxaEditAddressFragment_ViewBinding<T extends AxaEditAddressFragment> implements Unbinder {
  protected T target;

  public AxaEditAddressFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is missing or the
    // view has another type.
    target.mEditName = finder.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", EditText.class);
    target.mEditAddress = finder.findRequiredViewAsType(source, R.id.edit_address, "field 'mEditAddress'", EditText.class);
    target.mEditAddressMore = finder.findRequiredViewAsType(source, R.id.edit_address_more, "field 'mEditAddressMore'", EditText.class);
    target.mEditZip = finder.findRequiredViewAsType(source, R.id.edit_zip, "field 'mEditZip'", EditText.class);
    target.mEditTown = finder.findRequiredViewAsType(source, R.id.edit_town, "field 'mEditTown'", EditText.class);
    target.mEditComplement = finder.findRequiredViewAsType(source, R.id.edit_complement, "field 'mEditComplement'", EditText.class);
    target.mEditState = finder.findRequiredViewAsType(source, R.id.edit_state, "field 'mEditState'", EditText.class);
    target.mSpinnerCountry = finder.findRequiredViewAsType(source, R.id.spinner_country, "field 'mSpinnerCountry'", Spinner.class);
    target.mSpinnerState = finder.findRequiredViewAsType(source, R.id.spinner_state, "field 'mSpinnerState'", Spinner.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditName = null;
    target.mEditAddress = null;
    target.mEditAddressMore = null;
    target.mEditZip = null;
    target.mEditTown = null;
    target.mEditComplement = null;
    target.mEditState = null;
    target.mSpinnerCountry = null;
    target.mSpinnerState = null;

    this.target = null;
  }
}
