/*
 * Binds the address screen: eight TextViews for the name and address parts, the container that
 * holds them, and two buttons whose debounced clicks call editAddress and next on the fragment.
 * The fields assigned here must exist on CopsAddressFragment or its parent
 * AbstractAddressFragment. Every id is required, so binding fails if the layout lacks one.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class CopsAddressFragment_ViewBinding<T extends CopsAddressFragment> implements Unbinder {
  protected T target;

  private View editAddressView;

  private View nextView;

  /**
   * When the constructor returns, both the fragment fields and the listeners are in place, so the
   * fragment may use its views as soon as binding completes.
   */
  public CopsAddressFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mName = finder.findRequiredViewAsType(source, R.id.cops_name, "field 'mName'", TextView.class);
    target.mAddress1 = finder.findRequiredViewAsType(source, R.id.cops_address_1, "field 'mAddress1'", TextView.class);
    target.mAddress2 = finder.findRequiredViewAsType(source, R.id.cops_address_2, "field 'mAddress2'", TextView.class);
    target.mCity = finder.findRequiredViewAsType(source, R.id.cops_city, "field 'mCity'", TextView.class);
    target.mZipCode = finder.findRequiredViewAsType(source, R.id.cops_zip_code, "field 'mZipCode'", TextView.class);
    target.mCountry = finder.findRequiredViewAsType(source, R.id.cops_country, "field 'mCountry'", TextView.class);
    target.mComplement = finder.findRequiredViewAsType(source, R.id.cops_complement, "field 'mComplement'", TextView.class);
    target.mCrossStreet = finder.findRequiredViewAsType(source, R.id.cops_crossstreet, "field 'mCrossStreet'", TextView.class);
    target.mContainer = finder.findRequiredViewAsType(source, R.id.cops_address_container, "field 'mContainer'", ViewGroup.class);
    View view;
    // address_edit and btn_next serve only as click targets. No fragment field keeps them, so
    // editAddressView and nextView are the only handles for detaching their listeners.
    view = finder.findRequiredView(source, R.id.address_edit, "method 'editAddress'");
    editAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "method 'next'");
    nextView = view;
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
    // unbind may be called once; a null target marks a binding that has already been cleared.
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

    // Clearing the listeners as well as the fields drops the anonymous listeners' references to
    // the fragment, so a view that outlives the fragment does not keep it reachable.
    editAddressView.setOnClickListener(null);
    editAddressView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
