/*
 * Looks up the key fob fragment's user photo, fob picture and user spinner after the shared parent
 * bindings are set, and clears those three fields again on unbind.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class DeviceSettingsKeyFobFragment_ViewBinding<T extends DeviceSettingsKeyFobFragment> extends AbstractDeviceSettingFragment_ViewBinding<T> {
  public DeviceSettingsKeyFobFragment_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mPicUser = finder.findRequiredViewAsType(source, R.id.pic_user, "field 'mPicUser'", ImageView.class);
    target.mPicKeyfob = finder.findRequiredViewAsType(source, R.id.pic_keyfob, "field 'mPicKeyfob'", ImageView.class);
    target.mSpinnerUsedby = finder.findRequiredViewAsType(source, R.id.spinner_used_by, "field 'mSpinnerUsedby'", Spinner.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    // target was already copied into a local variable, so the fields can still be cleared after
    // the parent unbinds.
    super.unbind();

    target.mPicUser = null;
    target.mPicKeyfob = null;
    target.mSpinnerUsedby = null;
  }
}
