/*
 * Binds the outdoor siren fragment's three switches and signal indicator, and sends clicks on the
 * test row to testSiren. It builds on the parent binding, and unbind clears both the fields and
 * the click listener.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.SignalIndicatorImageView;

public class DeviceSettingsOutdoorSirenFragment_ViewBinding<T extends DeviceSettingsOutdoorSirenFragment> extends AbstractDeviceSettingFragment_ViewBinding<T> {
  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View testSirenView;

  public DeviceSettingsOutdoorSirenFragment_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.soundSwitch = finder.findRequiredViewAsType(source, R.id.switch_sound, "field 'soundSwitch'", SwitchCompat.class);
    target.lightSwitch = finder.findRequiredViewAsType(source, R.id.switch_light, "field 'lightSwitch'", SwitchCompat.class);
    target.autoProtectSwitch = finder.findRequiredViewAsType(source, R.id.switch_autoprotect, "field 'autoProtectSwitch'", SwitchCompat.class);
    target.mSignalIndicator = finder.findRequiredViewAsType(source, R.id.signal_indicator, "field 'mSignalIndicator'", SignalIndicatorImageView.class);
    // Looked up only to attach a click handler; findRequiredView fails if the layout lacks the
    // view.
    testSirenView = finder.findRequiredView(source, R.id.container_test_siren, "method 'testSiren'");
    // A debouncing listener ignores rapid repeat taps, so one tap opens one test screen.
    testSirenView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testSiren();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.soundSwitch = null;
    target.lightSwitch = null;
    target.autoProtectSwitch = null;
    target.mSignalIndicator = null;

    // The listener is removed before the reference is dropped, so the view no longer calls back
    // into the fragment.
    testSirenView.setOnClickListener(null);
    testSirenView = null;
  }
}
