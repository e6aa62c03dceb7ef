/*
 * Binds the pro-monitoring home screen into a CopsHomeFragment. It fills the contact and cop name
 * texts, the status line, the second contact's picture and five chevron images, and it wires five
 * rows to their actions. The rows call editFirstContact, editSecondContact, editCop, changeAddress
 * and confirmDisableService. The row views are held only in this binding, so unbind detaches their
 * listeners through the cached references after nulling the target's fields. unbind may run once.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class CopsHomeFragment_ViewBinding<T extends CopsHomeFragment> implements Unbinder {
  protected T target;

  private View editFirstContactView;

  private View editSecondContactView;

  private View editCopView;

  private View changeAddressView;

  private View confirmDisableServiceView;

  public CopsHomeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if its id is missing or has another view type, so the home layout must
    // contain every id below.
    target.mContact1Name = finder.findRequiredViewAsType(source, R.id.cops_home_contact_1_name, "field 'mContact1Name'", TextView.class);
    target.mContact2Name = finder.findRequiredViewAsType(source, R.id.cops_home_contact_2_name, "field 'mContact2Name'", TextView.class);
    // Only the second contact has a picture field; the first contact is bound by name alone.
    target.mContact2Pic = finder.findRequiredViewAsType(source, R.id.cops_home_contact_2_pic, "field 'mContact2Pic'", ImageView.class);
    target.mCopName = finder.findRequiredViewAsType(source, R.id.cops_home_cop_name, "field 'mCopName'", TextView.class);
    target.mCopstatus = finder.findRequiredViewAsType(source, R.id.cops_home_subtitle, "field 'mCopstatus'", TextView.class);
    target.mChevronFirstUser = finder.findRequiredViewAsType(source, R.id.chevron_first_user, "field 'mChevronFirstUser'", ImageView.class);
    target.mChevronSecondUser = finder.findRequiredViewAsType(source, R.id.chevron_second_user, "field 'mChevronSecondUser'", ImageView.class);
    target.mChevronCops = finder.findRequiredViewAsType(source, R.id.chevron_cops, "field 'mChevronCops'", ImageView.class);
    target.mChevronEditSite = finder.findRequiredViewAsType(source, R.id.chevron_edit_site, "field 'mChevronEditSite'", ImageView.class);
    target.mChevronDisableService = finder.findRequiredViewAsType(source, R.id.chevron_disable_service, "field 'mChevronDisableService'", ImageView.class);
    View view;
    // The rows are bound for clicks only, so the target gets no field for them and each view is
    // cached here.
    view = finder.findRequiredView(source, R.id.ll_btn_first_contact, "method 'editFirstContact'");
    editFirstContactView = view;
    // Each row has its own debounced listener. Because the debounce state is shared, two rows
    // tapped almost together trigger only the first action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editFirstContact();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_btn_second_contact, "method 'editSecondContact'");
    editSecondContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editSecondContact();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_btn_cop, "method 'editCop'");
    editCopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editCop();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_btn_change_address, "method 'changeAddress'");
    changeAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAddress();
      }
    });
    // The disable button calls confirmDisableService, so it does not disable the service directly
    // from this binding.
    view = finder.findRequiredView(source, R.id.btn_disable_cops, "method 'confirmDisableService'");
    confirmDisableServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmDisableService();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because target is nulled only at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContact1Name = null;
    target.mContact2Name = null;
    target.mContact2Pic = null;
    target.mCopName = null;
    target.mCopstatus = null;
    target.mChevronFirstUser = null;
    target.mChevronSecondUser = null;
    target.mChevronCops = null;
    target.mChevronEditSite = null;
    target.mChevronDisableService = null;

    // These listeners capture the target, so they are cleared before the binding lets go of it.
    editFirstContactView.setOnClickListener(null);
    editFirstContactView = null;
    editSecondContactView.setOnClickListener(null);
    editSecondContactView = null;
    editCopView.setOnClickListener(null);
    editCopView = null;
    changeAddressView.setOnClickListener(null);
    changeAddressView = null;
    confirmDisableServiceView.setOnClickListener(null);
    confirmDisableServiceView = null;

    this.target = null;
  }
}
