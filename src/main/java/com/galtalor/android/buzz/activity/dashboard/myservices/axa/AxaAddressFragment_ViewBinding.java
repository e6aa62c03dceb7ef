/*
 * Fills the address fragment's view fields from the inflated layout and attaches debounced click
 * handlers for edit and next; unbind reverses all of it, once. The target and both button views
 * are kept so unbind can detach the listeners and null out the fields.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AxaAddressFragment_ViewBinding<T extends AxaAddressFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach its listener.
   */
  private View editAddressButton;

  private View nextButton;

  public AxaAddressFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view is not of the given class; the quoted
    // name appears in that error.
    target.mName = finder.findRequiredViewAsType(source, R.id.axa_name, "field 'mName'", TextView.class);
    target.mAddress1 = finder.findRequiredViewAsType(source, R.id.axa_address_1, "field 'mAddress1'", TextView.class);
    target.mAddress2 = finder.findRequiredViewAsType(source, R.id.axa_address_2, "field 'mAddress2'", TextView.class);
    target.mCity = finder.findRequiredViewAsType(source, R.id.axa_city, "field 'mCity'", TextView.class);
    target.mCountry = finder.findRequiredViewAsType(source, R.id.axa_country, "field 'mCountry'", TextView.class);
    target.mZipCode = finder.findRequiredViewAsType(source, R.id.axa_zip_code, "field 'mZipCode'", TextView.class);
    target.mComplement = finder.findRequiredViewAsType(source, R.id.axa_complement, "field 'mComplement'", TextView.class);
    target.mContainer = finder.findRequiredViewAsType(source, R.id.axa_address_container, "field 'mContainer'", ViewGroup.class);
    view = finder.findRequiredView(source, R.id.address_edit, "method 'editAddress'");
    editAddressButton = view;
    // The debouncing listener drops clicks that come before the main thread has enabled it again,
    // so a rapid double tap calls editAddress once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "method 'next'");
    nextButton = view;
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
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mName = null;
    target.mAddress1 = null;
    target.mAddress2 = null;
    target.mCity = null;
    target.mCountry = null;
    target.mZipCode = null;
    target.mComplement = null;
    target.mContainer = null;

    // Listeners are cleared so the buttons stop holding a reference back to the fragment through
    // the anonymous classes.
    editAddressButton.setOnClickListener(null);
    editAddressButton = null;
    nextButton.setOnClickListener(null);
    nextButton = null;

    this.target = null;
  }
}
