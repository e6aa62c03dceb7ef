/*
 * Connects a MySiteFragment to the views of its layout. The constructor finds each view by id in
 * the given source and stores it in the matching field of the target. It also routes clicks on the
 * trash container to target.trash(). unbind undoes this: it nulls every field it set, removes the
 * click listener and drops the target. It may be called only once.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class MySiteFragment_ViewBinding<T extends MySiteFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view that received it.
   */
  private View trashContainer;

  /**
   * Each lookup searches source by resource id. The quoted description names the field or method
   * for the library's error message when a required view is missing or has another type.
   */
  public MySiteFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mEditName = finder.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", EditText.class);
    target.mEditAddress = finder.findRequiredViewAsType(source, R.id.edit_address, "field 'mEditAddress'", EditText.class);
    target.mEditAddressMore = finder.findRequiredViewAsType(source, R.id.edit_address_more, "field 'mEditAddressMore'", EditText.class);
    target.mEditZip = finder.findRequiredViewAsType(source, R.id.edit_zip, "field 'mEditZip'", EditText.class);
    target.mEditTown = finder.findRequiredViewAsType(source, R.id.edit_town, "field 'mEditTown'", EditText.class);
    target.mEditState = finder.findRequiredViewAsType(source, R.id.edit_state, "field 'mEditState'", EditText.class);
    target.mSpinnerCountry = finder.findRequiredViewAsType(source, R.id.spinner_country, "field 'mSpinnerCountry'", Spinner.class);
    target.mSpinnerState = finder.findRequiredViewAsType(source, R.id.spinner_state, "field 'mSpinnerState'", Spinner.class);
    target.mSpinnerTimezone = finder.findRequiredViewAsType(source, R.id.spinner_timezone, "field 'mSpinnerTimezone'", Spinner.class);
    target.mEditPhone = finder.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEditPhone'", EditText.class);
    trashContainer = finder.findRequiredView(source, R.id.container_trash, "method 'trash'");
    // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches
    // target.trash() only once.
    trashContainer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trash();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditName = null;
    target.mEditAddress = null;
    target.mEditAddressMore = null;
    target.mEditZip = null;
    target.mEditTown = null;
    target.mEditState = null;
    target.mSpinnerCountry = null;
    target.mSpinnerState = null;
    target.mSpinnerTimezone = null;
    target.mEditPhone = null;

    // Removing the listener releases the anonymous class, which holds a reference to target, so
    // the view no longer keeps the fragment reachable.
    trashContainer.setOnClickListener(null);
    trashContainer = null;

    // Cleared last, so the null check at the top catches any repeated unbind.
    this.target = null;
  }
}
