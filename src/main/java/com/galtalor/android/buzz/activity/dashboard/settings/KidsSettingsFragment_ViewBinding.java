/*
 * Finds the notification switch by id and assigns it to mSwitchNotif, failing if it is missing or
 * not a SwitchCompat. unbind clears the field and can run only once; a second call throws.
 */
package com.galtalor.android.buzz.activity.dashboard.settings;

import android.support.v7.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class KidsSettingsFragment_ViewBinding<T extends KidsSettingsFragment> implements Unbinder {
  protected T target;

  public KidsSettingsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mSwitchNotif = finder.findRequiredViewAsType(source, R.id.switch_notif, "field 'mSwitchNotif'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwitchNotif = null;

    this.target = null;
  }
}
