/*
 * Binds the PIR settings screen. After the parent binding, it assigns the auto-protect and light
 * switches and the signal indicator. It then wires the test and sensitivity views to the target's
 * test and sensitivity methods. Those two views are only click sources, so they are kept here
 * rather than on the target. unbind detaches their listeners after the parent and field cleanup.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.SignalIndicatorImageView;

public class DeviceSettingsPirFragment_ViewBinding<T extends DeviceSettingsPirFragment> extends AbstractDeviceSettingFragment_ViewBinding<T> {
  private View testView;

  private View sensitivityView;

  public DeviceSettingsPirFragment_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.autoProtectSwitch = finder.findRequiredViewAsType(source, R.id.switch_autoprotect, "field 'autoProtectSwitch'", SwitchCompat.class);
    target.lightSwitch = finder.findRequiredViewAsType(source, R.id.switch_light, "field 'lightSwitch'", SwitchCompat.class);
    target.mSignalIndicator = finder.findRequiredViewAsType(source, R.id.signal_indicator, "field 'mSignalIndicator'", SignalIndicatorImageView.class);
    View view;
    // The description names only a method. The view is required for its click handler, not stored
    // in a field.
    view = finder.findRequiredView(source, R.id.pir_test, "method 'test'");
    testView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.test();
      }
    });
    view = finder.findRequiredView(source, R.id.sensitivity, "method 'sensitivity'");
    sensitivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sensitivity();
      }
    });
  }

  @Override
  public void unbind() {
    // Read before super.unbind(), so the field clearing below still has the target.
    T target = this.target;

    super.unbind();

    target.autoProtectSwitch = null;
    target.lightSwitch = null;
    target.mSignalIndicator = null;

    testView.setOnClickListener(null);
    testView = null;
    sensitivityView.setOnClickListener(null);
    sensitivityView = null;
  }
}
