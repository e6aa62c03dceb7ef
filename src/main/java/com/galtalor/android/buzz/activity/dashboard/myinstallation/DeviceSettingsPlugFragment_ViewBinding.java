/*
 * Binds the plug fragment. The base binding attaches the shared views first. This class then finds
 * the MAC field and the power icon and text, wires the Wi-Fi and trash containers to changeWifi
 * and trash through debouncing click listeners, and resolves the two colors against the theme.
 * unbind reverses these steps after the base unbind: it clears the view fields and detaches both
 * click listeners.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.galtalor.android.buzz.R;

public class DeviceSettingsPlugFragment_ViewBinding<T extends DeviceSettingsPlugFragment> extends AbstractDeviceSettingFragment_ViewBinding<T> {
  /**
   * Kept so unbind can detach the listener, which holds a reference to the fragment.
   */
  private View viewChangeWifi;
  private View viewTrash;

  public DeviceSettingsPlugFragment_ViewBinding(final T target, Finder finder, Object source,
      Resources res, Resources.Theme theme) {
    // The base binding runs first, so the shared views exist before the plug-specific ones are
    // bound.
    super(target, finder, source);

    target.mEditMac = finder.findRequiredViewAsType(source, R.id.edit_mac, "field 'mEditMac'", EditText.class);
    target.mPower = finder.findRequiredViewAsType(source, R.id.pic_power, "field 'mPower'", ImageView.class);
    target.mPowerText = finder.findRequiredViewAsType(source, R.id.text_power, "field 'mPowerText'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.container_change_wifi, "method 'changeWifi'");
    viewChangeWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeWifi();
      }
    });
    view = finder.findRequiredView(source, R.id.container_trash, "method 'trash'");
    viewTrash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trash();
      }
    });

    // Colors are resolved once at bind time with the current theme and stored as plain ints, so
    // unbind has nothing to clear for them.
    target.mColorRed = Utils.getColor(res, theme, R.color.red);
    target.mColorBlack = Utils.getColor(res, theme, R.color.black);
  }

  @Override
  public void unbind() {
    DeviceSettingsPlugFragment target = this.target;

    super.unbind();

    target.mEditMac = null;
    target.mPower = null;
    target.mPowerText = null;

    // Removing the listeners drops the anonymous listeners' references to the target fragment.
    viewChangeWifi.setOnClickListener(null);
    viewChangeWifi = null;
    viewTrash.setOnClickListener(null);
    viewTrash = null;
  }
}
