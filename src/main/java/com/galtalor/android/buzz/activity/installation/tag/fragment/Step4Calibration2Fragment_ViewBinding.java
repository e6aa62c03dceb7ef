/*
 * Gives the second calibration step its mText from the required text view. unbind() sets that
 * field and the held target back to null, and throws if that was already done.
 */
package com.galtalor.android.buzz.activity.installation.tag.fragment;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step4Calibration2Fragment_ViewBinding<T extends Step4Calibration2Fragment> implements Unbinder {
  protected T target;

  public Step4Calibration2Fragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mText = finder.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once target is null the binding is spent, and calling unbind again is treated as a lifecycle
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mText = null;

    this.target = null;
  }
}
