/*
 * Binds the address form into a CopsEditAddressFragment. It fills text inputs for address, town,
 * zip, state, complement and name, a clickable cross-street text, and country and state spinners.
 * Only the cross-street view gets a listener, which calls editCrossStreet. unbind clears every
 * field, detaches that listener and may run only once.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class CopsEditAddressFragment_ViewBinding<T extends CopsEditAddressFragment> implements Unbinder {
  protected T target;

  private View editCrossStreetView;

  public CopsEditAddressFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mEditAddress = finder.findRequiredViewAsType(source, R.id.edit_address, "field 'mEditAddress'", EditText.class);
    target.mEditAddressMore = finder.findRequiredViewAsType(source, R.id.edit_address_more, "field 'mEditAddressMore'", EditText.class);
    target.mEditTown = finder.findRequiredViewAsType(source, R.id.edit_town, "field 'mEditTown'", EditText.class);
    target.mEditZip = finder.findRequiredViewAsType(source, R.id.edit_zip, "field 'mEditZip'", EditText.class);
    target.mEditState = finder.findRequiredViewAsType(source, R.id.edit_state, "field 'mEditState'", EditText.class);
    target.mEditComplement = finder.findRequiredViewAsType(source, R.id.edit_complement, "field 'mEditComplement'", EditText.class);
    View view;
    // The cross street is a TextView that opens editing on tap, unlike the other address fields,
    // which are typed EditTexts.
    view = finder.findRequiredView(source, R.id.edit_cross_street, "field 'mEditCrossStreet' and method 'editCrossStreet'");
    target.mEditCrossStreet = finder.castView(view, R.id.edit_cross_street, "field 'mEditCrossStreet'", TextView.class);
    editCrossStreetView = view;
    // The listener is debounced, so taps that follow too closely reach editCrossStreet only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editCrossStreet();
      }
    });
    target.mEditName = finder.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", EditText.class);
    // The state has both an EditText and a spinner bound here. The fragment decides which one it
    // uses.
    target.mSpinnerCountry = finder.findRequiredViewAsType(source, R.id.spinner_country, "field 'mSpinnerCountry'", Spinner.class);
    target.mSpinnerState = finder.findRequiredViewAsType(source, R.id.spinner_state, "field 'mSpinnerState'", Spinner.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind. Target is nulled only after a complete one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditAddress = null;
    target.mEditAddressMore = null;
    target.mEditTown = null;
    target.mEditZip = null;
    target.mEditState = null;
    target.mEditComplement = null;
    target.mEditCrossStreet = null;
    target.mEditName = null;
    target.mSpinnerCountry = null;
    target.mSpinnerState = null;

    // Detached because the listener captures the target fragment.
    editCrossStreetView.setOnClickListener(null);
    editCrossStreetView = null;

    this.target = null;
  }
}
