/*
 * Butter Knife binding for the address form: it assigns each @BindView field of the fragment from
 * the inflated layout and routes done button clicks to goDone. unbind nulls those fields, removes
 * the click listener and drops the target. It can be used once: a second unbind throws.
 */
package com.galtalor.android.buzz.activity.installation.site;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

// Generated code from Butter Knife. Do not modify!
public class CreateSiteAddressFragment_ViewBinding<T extends CreateSiteAddressFragment> implements Unbinder {
  protected T target;

  private View doneView;

  /**
   * Runs during ButterKnife.bind in onCreateView, so the fields are set before the fragment
   * configures them.
   */
  public CreateSiteAddressFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing or the view has a different type, so the
    // layout must contain every bound view.
    target.mTxtTitle = finder.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mTxtHeader = finder.findRequiredViewAsType(source, R.id.txt_header, "field 'mTxtHeader'", TextView.class);
    target.mEditAddress = finder.findRequiredViewAsType(source, R.id.edit_address, "field 'mEditAddress'", EditText.class);
    target.mEditAddressMore = finder.findRequiredViewAsType(source, R.id.edit_address_more, "field 'mEditAddressMore'", EditText.class);
    target.mEditZip = finder.findRequiredViewAsType(source, R.id.edit_zip, "field 'mEditZip'", EditText.class);
    target.mEditState = finder.findRequiredViewAsType(source, R.id.edit_state, "field 'mEditState'", EditText.class);
    target.mEditTown = finder.findRequiredViewAsType(source, R.id.edit_town, "field 'mEditTown'", EditText.class);
    target.mSpinnerCountry = finder.findRequiredViewAsType(source, R.id.spinner_country, "field 'mSpinnerCountry'", Spinner.class);
    target.mSpinnerState = finder.findRequiredViewAsType(source, R.id.spinner_state, "field 'mSpinnerState'", Spinner.class);
    // The done button is kept only for its listener and is not assigned to a fragment field.
    view = finder.findRequiredView(source, R.id.btn_done, "method 'goDone'");
    doneView = view;
    // Debouncing drops rapid repeat taps, so one tap starts validation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDone();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran; a second call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the views; the fragment must not use them after unbind.
    target.mTxtTitle = null;
    target.mTxtHeader = null;
    target.mEditAddress = null;
    target.mEditAddressMore = null;
    target.mEditZip = null;
    target.mEditState = null;
    target.mEditTown = null;
    target.mSpinnerCountry = null;
    target.mSpinnerState = null;

    // The listener is removed so the released button no longer calls goDone.
    doneView.setOnClickListener(null);
    doneView = null;

    this.target = null;
  }
}
