/*
 * Looks up the fragment's five EditTexts in the source view and assigns them to its fields, and
 * unbind nulls them again. No listeners are attached, so unbinding only clears references. A
 * second unbind throws because target is already null.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class SotelEditAddressFragment_ViewBinding<T extends SotelEditAddressFragment> implements Unbinder {
  protected T target;

  public SotelEditAddressFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is not an EditText, so the layout must
    // contain all five.
    target.mEditAddress = finder.findRequiredViewAsType(source, R.id.edit_address, "field 'mEditAddress'", EditText.class);
    target.mEditAddressMore = finder.findRequiredViewAsType(source, R.id.edit_address_more, "field 'mEditAddressMore'", EditText.class);
    target.mEditZip = finder.findRequiredViewAsType(source, R.id.edit_zip, "field 'mEditZip'", EditText.class);
    target.mEditTown = finder.findRequiredViewAsType(source, R.id.edit_town, "field 'mEditTown'", EditText.class);
    target.mEditComplement = finder.findRequiredViewAsType(source, R.id.edit_complement, "field 'mEditComplement'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditAddress = null;
    target.mEditAddressMore = null;
    target.mEditZip = null;
    target.mEditTown = null;
    target.mEditComplement = null;

    this.target = null;
  }
}
