/*
 * Connects the address form's text fields and container to the fragment's fields, and routes taps
 * on the edit-address control and the next button to the fragment's editAddress and next methods.
 * The two clickable views are kept in fields of the binding so unbind can detach their listeners.
 * unbind clears the fragment's fields, removes both listeners and drops the target, after which
 * another call throws.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class SotelAddressFragment_ViewBinding<T extends SotelAddressFragment> implements Unbinder {
  protected T target;

  private View addressEditView;

  private View nextButtonView;

  public SotelAddressFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mName = finder.findRequiredViewAsType(source, R.id.sotel_name, "field 'mName'", TextView.class);
    target.mAddress1 = finder.findRequiredViewAsType(source, R.id.sotel_address_1, "field 'mAddress1'", TextView.class);
    target.mAddress2 = finder.findRequiredViewAsType(source, R.id.sotel_address_2, "field 'mAddress2'", TextView.class);
    target.mCity = finder.findRequiredViewAsType(source, R.id.sotel_city, "field 'mCity'", TextView.class);
    target.mZipCode = finder.findRequiredViewAsType(source, R.id.sotel_zip_code, "field 'mZipCode'", TextView.class);
    target.mCountry = finder.findRequiredViewAsType(source, R.id.sotel_country, "field 'mCountry'", TextView.class);
    target.mComplement = finder.findRequiredViewAsType(source, R.id.sotel_complement, "field 'mComplement'", TextView.class);
    target.mCrossStreet = finder.findRequiredViewAsType(source, R.id.sotel_crossstreet, "field 'mCrossStreet'", TextView.class);
    target.mContainer = finder.findRequiredViewAsType(source, R.id.sotel_address_container, "field 'mContainer'", ViewGroup.class);
    // The description names the handler method, so a missing address_edit view reports which
    // method could not be bound.
    view = finder.findRequiredView(source, R.id.address_edit, "method 'editAddress'");
    addressEditView = view;
    // DebouncingOnClickListener ignores further taps until the main thread has run its queued
    // re-enable, so a quick double tap runs editAddress only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "method 'next'");
    nextButtonView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mName = null;
    target.mAddress1 = null;
    target.mAddress2 = null;
    target.mCity = null;
    target.mZipCode = null;
    target.mCountry = null;
    target.mComplement = null;
    target.mCrossStreet = null;
    target.mContainer = null;

    // Removing the listeners stops a late tap from calling editAddress or next on a fragment whose
    // view fields are now null.
    addressEditView.setOnClickListener(null);
    addressEditView = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;

    this.target = null;
  }
}
