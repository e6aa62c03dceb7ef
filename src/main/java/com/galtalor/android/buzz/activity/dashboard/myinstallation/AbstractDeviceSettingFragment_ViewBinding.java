/*
 * Base binding for device setting screens, with seven optional indicator and edit fields and one
 * required trash tap. Because the fields are optional, layouts without a battery, wifi, version,
 * name or temperature view still bind. The fragment must then expect nulls in those fields.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.BatteryIndicatorImageView;
import com.galtalor.android.buzz.common.widget.WifiIndicatorImageView;

public class AbstractDeviceSettingFragment_ViewBinding<T extends AbstractDeviceSettingFragment> implements Unbinder {
  protected T target;

  private View trashView;

  public AbstractDeviceSettingFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each optional lookup yields null instead of throwing when the id is missing. A view present
    // under the id with another type still fails the cast with an IllegalStateException.
    target.mBatteryIndicator = finder.findOptionalViewAsType(source, R.id.battery_indicator, "field 'mBatteryIndicator'", BatteryIndicatorImageView.class);
    target.mWifiIndicator = finder.findOptionalViewAsType(source, R.id.wifi_indicator, "field 'mWifiIndicator'", WifiIndicatorImageView.class);
    target.mWifiIndicatorSSID = finder.findOptionalViewAsType(source, R.id.edit_SSID, "field 'mWifiIndicatorSSID'", EditText.class);
    target.mEditVersion = finder.findOptionalViewAsType(source, R.id.edit_version, "field 'mEditVersion'", EditText.class);
    target.mBatteryWarning = finder.findOptionalViewAsType(source, R.id.battery_warning, "field 'mBatteryWarning'", ImageView.class);
    target.mEditName = finder.findOptionalViewAsType(source, R.id.edit_name, "field 'mEditName'", EditText.class);
    target.mEditTemperature = finder.findOptionalViewAsType(source, R.id.edit_temperature, "field 'mEditTemperature'", EditText.class);
    View view;
    // Unlike the fields, scroll_trash is required, so every layout using this binding must contain
    // it.
    view = finder.findRequiredView(source, R.id.scroll_trash, "method 'trash'");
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
    // Subclasses call this through super.unbind after saving their own reference, so this check is
    // where a repeated unbind fails.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBatteryIndicator = null;
    target.mWifiIndicator = null;
    target.mWifiIndicatorSSID = null;
    target.mEditVersion = null;
    target.mBatteryWarning = null;
    target.mEditName = null;
    target.mEditTemperature = null;

    trashView.setOnClickListener(null);
    trashView = null;

    this.target = null;
  }
}
