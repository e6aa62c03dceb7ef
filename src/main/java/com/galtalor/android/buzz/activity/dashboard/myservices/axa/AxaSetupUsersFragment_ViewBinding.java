/*
 * Fills AxaSetupUsersFragment's two switch fields from the layout and routes taps on btn_axa to
 * validateSetup. Unbinding clears all of these again.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AxaSetupUsersFragment_ViewBinding<T extends AxaSetupUsersFragment> implements Unbinder {
  protected T target;

  private View btnAxaView;

  public AxaSetupUsersFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the id is missing or the view is not a
    // SwitchCompat.
    target.mFamilySwitch = finder.findRequiredViewAsType(source, R.id.axa_family_switch, "field 'mFamilySwitch'", SwitchCompat.class);
    target.mNeighborSwitch = finder.findRequiredViewAsType(source, R.id.axa_neighbor_switch, "field 'mNeighborSwitch'", SwitchCompat.class);
    view = finder.findRequiredView(source, R.id.btn_axa, "method 'validateSetup'");
    btnAxaView = view;
    // Debouncing drops quick repeat taps, so validateSetup does not send two update requests from
    // one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validateSetup();
      }
    });
  }

  @Override public void unbind() {
    // Copies the field so the null check and the clears work on the same reference; a second
    // unbind throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the fragment's view fields so that it does not hold the old layout after unbinding.
    target.mFamilySwitch = null;
    target.mNeighborSwitch = null;

    btnAxaView.setOnClickListener(null);
    btnAxaView = null;

    this.target = null;
  }
}
