/*
 * Looks up five required views of the privacy settings screen (a label, two containers and two
 * switches) and stores them in the fragment's fields. There are no click handlers, so unbinding
 * only clears the fields and the target. A layout lacking any of the ids makes the constructor
 * throw.
 */
package com.galtalor.android.buzz.activity.dashboard.settings;

import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class PrivacySettingsFragment_ViewBinding<T extends PrivacySettingsFragment> implements Unbinder {
  protected T target;

  public PrivacySettingsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTxtShutter = finder.findRequiredViewAsType(source, R.id.txt_shutter, "field 'mTxtShutter'", TextView.class);
    target.mContainerPresence = finder.findRequiredViewAsType(source, R.id.container_presence, "field 'mContainerPresence'", ViewGroup.class);
    target.mContainerShutter = finder.findRequiredViewAsType(source, R.id.container_shutter, "field 'mContainerShutter'", ViewGroup.class);
    target.mSwitchPresence = finder.findRequiredViewAsType(source, R.id.switch_presence, "field 'mSwitchPresence'", SwitchCompat.class);
    target.mSwitchShutter = finder.findRequiredViewAsType(source, R.id.switch_shutter, "field 'mSwitchShutter'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTxtShutter = null;
    target.mContainerPresence = null;
    target.mContainerShutter = null;
    target.mSwitchPresence = null;
    target.mSwitchShutter = null;

    this.target = null;
  }
}
