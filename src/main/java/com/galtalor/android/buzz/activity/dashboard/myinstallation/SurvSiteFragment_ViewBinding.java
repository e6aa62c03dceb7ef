/*
 * Binds the site editing screen. Eight address and identity text fields are assigned to the
 * fragment, and the trash container is wired so that a tap calls trash. The trash view is kept
 * here only for its listener. unbind nulls the fields, detaches that listener and then drops its
 * own target reference; it fails if called again.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class SurvSiteFragment_ViewBinding<T extends SurvSiteFragment> implements Unbinder {
  protected T target;

  private View trashView;

  public SurvSiteFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Every id must exist in the layout as an EditText, or binding fails and names the field.
    target.mEditAddress = finder.findRequiredViewAsType(source, R.id.edit_address, "field 'mEditAddress'", EditText.class);
    target.mEditAddressMore = finder.findRequiredViewAsType(source, R.id.edit_address_more, "field 'mEditAddressMore'", EditText.class);
    target.mEditCountry = finder.findRequiredViewAsType(source, R.id.edit_country, "field 'mEditCountry'", EditText.class);
    target.mEditState = finder.findRequiredViewAsType(source, R.id.edit_state, "field 'mEditState'", EditText.class);
    target.mEditTown = finder.findRequiredViewAsType(source, R.id.edit_town, "field 'mEditTown'", EditText.class);
    target.mEditZip = finder.findRequiredViewAsType(source, R.id.edit_zip, "field 'mEditZip'", EditText.class);
    target.mEditName = finder.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", EditText.class);
    target.mEditInvitedBy = finder.findRequiredViewAsType(source, R.id.edit_invited_by, "field 'mEditInvitedBy'", EditText.class);
    View view;
    // Only a click source; no field on the target receives this view.
    view = finder.findRequiredView(source, R.id.container_trash, "method 'trash'");
    trashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trash();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditAddress = null;
    target.mEditAddressMore = null;
    target.mEditCountry = null;
    target.mEditState = null;
    target.mEditTown = null;
    target.mEditZip = null;
    target.mEditName = null;
    target.mEditInvitedBy = null;

    // Detaching the listener drops the anonymous class's hold on the target, which it captured in
    // the constructor.
    trashView.setOnClickListener(null);
    trashView = null;

    this.target = null;
  }
}
