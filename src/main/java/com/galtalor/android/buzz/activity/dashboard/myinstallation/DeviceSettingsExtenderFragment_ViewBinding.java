/*
 * Binds the extender settings screen. After the parent binding, it assigns the power image, the
 * power text and the signal indicator. It also resolves two colour resources against the given
 * theme into int fields on the target.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.SignalIndicatorImageView;

public class DeviceSettingsExtenderFragment_ViewBinding<T extends DeviceSettingsExtenderFragment> extends AbstractDeviceSettingFragment_ViewBinding<T> {
  public DeviceSettingsExtenderFragment_ViewBinding(T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    super(target, finder, source);

    target.mPower = finder.findRequiredViewAsType(source, R.id.pic_power, "field 'mPower'", ImageView.class);
    target.mPowerText = finder.findRequiredViewAsType(source, R.id.text_power, "field 'mPowerText'", TextView.class);
    target.mSignal = finder.findRequiredViewAsType(source, R.id.signal_indicator, "field 'mSignal'", SignalIndicatorImageView.class);

    // The colours are resolved once, at bind time. Being plain ints, they are not reset in unbind;
    // only the view fields are.
    target.mColorRed = Utils.getColor(res, theme, R.color.red);
    target.mColorBlack = Utils.getColor(res, theme, R.color.black);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mPower = null;
    target.mPowerText = null;
    target.mSignal = null;
  }
}
