/*
 * Binds the tag settings screen on top of the parent binding. The parent constructor wires the
 * shared views first. This one then assigns the sensitivity seek bar and its value text, the alarm
 * row and switch, the signal indicator and the support type text. It also binds the recalibration
 * container, whose taps call recalib. unbind runs the parent's cleanup first, then clears these
 * fields and the one listener.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.SignalIndicatorImageView;

public class DeviceSettingTagFragment_ViewBinding<T extends DeviceSettingTagFragment> extends AbstractDeviceSettingFragment_ViewBinding<T> {
  /**
   * Held so unbind can detach the recalibration listener.
   */
  private View recalibView;

  public DeviceSettingTagFragment_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    // findRequiredViewAsType both looks the view up and checks its class. If either is wrong, it
    // fails with the quoted field name.
    target.mSeekbar = finder.findRequiredViewAsType(source, R.id.sensitivity, "field 'mSeekbar'", SeekBar.class);
    target.mSensitivityValue = finder.findRequiredViewAsType(source, R.id.txt_sensitivity_value, "field 'mSensitivityValue'", TextView.class);
    target.mAlarmContainer = finder.findRequiredViewAsType(source, R.id.container_alarm, "field 'mAlarmContainer'", ViewGroup.class);
    target.mAlarmSwitch = finder.findRequiredViewAsType(source, R.id.switch_alarm, "field 'mAlarmSwitch'", SwitchCompat.class);
    target.mSignalIndicator = finder.findRequiredViewAsType(source, R.id.signal_indicator, "field 'mSignalIndicator'", SignalIndicatorImageView.class);
    target.mSupportTypeText = finder.findRequiredViewAsType(source, R.id.text_supportType, "field 'mSupportTypeText'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.container_recalib, "field 'mRecalibContainer' and method 'recalib'");
    target.mRecalibContainer = finder.castView(view, R.id.container_recalib, "field 'mRecalibContainer'", ViewGroup.class);
    recalibView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recalib();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind(), so these fields can still be cleared after the
    // parent has run its own cleanup.
    T target = this.target;

    super.unbind();

    target.mSeekbar = null;
    target.mSensitivityValue = null;
    target.mAlarmContainer = null;
    target.mAlarmSwitch = null;
    target.mSignalIndicator = null;
    target.mSupportTypeText = null;
    target.mRecalibContainer = null;

    recalibView.setOnClickListener(null);
    recalibView = null;
  }
}
