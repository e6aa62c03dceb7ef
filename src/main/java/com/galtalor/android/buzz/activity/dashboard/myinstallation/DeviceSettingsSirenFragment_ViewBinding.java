/*
 * Binds the siren fragment. After the base binding, it finds the three switches and the signal
 * indicator as required views of the expected types. It then wires the test button to testSiren
 * through a debouncing click listener. unbind runs the base unbind, then clears these fields and
 * detaches the test button's listener.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.SignalIndicatorImageView;

public class DeviceSettingsSirenFragment_ViewBinding<T extends DeviceSettingsSirenFragment> extends AbstractDeviceSettingFragment_ViewBinding<T> {
  /**
   * Kept so unbind can detach the listener, which holds a reference to the fragment.
   */
  private View viewTest;

  public DeviceSettingsSirenFragment_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.soundSwitch = finder.findRequiredViewAsType(source, R.id.switch_sound, "field 'soundSwitch'", SwitchCompat.class);
    target.lightSwitch = finder.findRequiredViewAsType(source, R.id.switch_light, "field 'lightSwitch'", SwitchCompat.class);
    target.autoProtectSwitch = finder.findRequiredViewAsType(source, R.id.switch_autoprotect, "field 'autoProtectSwitch'", SwitchCompat.class);
    target.mSignalIndicator = finder.findRequiredViewAsType(source, R.id.signal_indicator, "field 'mSignalIndicator'", SignalIndicatorImageView.class);
    View view;
    // Required, so a layout without this button fails at bind time instead of leaving a dead
    // button.
    view = finder.findRequiredView(source, R.id.btn_test, "method 'testSiren'");
    viewTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testSiren();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSettingsSirenFragment target = this.target;

    super.unbind();

    target.soundSwitch = null;
    target.lightSwitch = null;
    target.autoProtectSwitch = null;
    target.mSignalIndicator = null;

    // Detaching the listener drops its reference to the fragment after unbind.
    viewTest.setOnClickListener(null);
    viewTest = null;
  }
}
