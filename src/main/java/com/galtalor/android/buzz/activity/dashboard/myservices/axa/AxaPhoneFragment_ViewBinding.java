/*
 * Looks up the phone screen's views by id and assigns the four display fields on the fragment. It
 * then attaches debouncing click listeners that forward axa_call, axa_edit_address and
 * axa_edit_users to call, editAddress and editUsers. Every lookup is required, so a layout missing
 * any of these ids fails at bind time. unbind reverses all of it once and then refuses further
 * calls.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AxaPhoneFragment_ViewBinding<T extends AxaPhoneFragment> implements Unbinder {
  protected T target;

  /**
   * The three click views are held here rather than on the fragment, so that unbind can remove
   * their listeners.
   */
  private View callView;

  private View editAddressView;

  private View editUsersView;

  public AxaPhoneFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mStatus = finder.findRequiredViewAsType(source, R.id.axa_status, "field 'mStatus'", TextView.class);
    target.mClientNumber = finder.findRequiredViewAsType(source, R.id.axa_client_number, "field 'mClientNumber'", TextView.class);
    target.mEmergencyPhone = finder.findRequiredViewAsType(source, R.id.axa_emergency_phone, "field 'mEmergencyPhone'", TextView.class);
    // Kept as a plain View because only its visibility is changed.
    target.mAdminActions = finder.findRequiredView(source, R.id.axa_admin_actions, "field 'mAdminActions'");
    View view;
    // The local view variable is reused for each click target. Each target is saved into its own
    // field before the next lookup overwrites the variable.
    view = finder.findRequiredView(source, R.id.axa_call, "method 'call'");
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
    view = finder.findRequiredView(source, R.id.axa_edit_address, "method 'editAddress'");
    editAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.axa_edit_users, "method 'editUsers'");
    editUsersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editUsers();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStatus = null;
    target.mClientNumber = null;
    target.mEmergencyPhone = null;
    target.mAdminActions = null;

    callView.setOnClickListener(null);
    callView = null;
    editAddressView.setOnClickListener(null);
    editAddressView = null;
    editUsersView.setOnClickListener(null);
    editUsersView = null;

    this.target = null;
  }
}
