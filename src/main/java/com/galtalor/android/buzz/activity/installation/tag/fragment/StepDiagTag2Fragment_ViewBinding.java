/*
 * Fills the second diagnostic step's mProgress with its ProgressWheel and empties it in unbind(),
 * which may be called only once per binding.
 */
package com.galtalor.android.buzz.activity.installation.tag.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class StepDiagTag2Fragment_ViewBinding<T extends StepDiagTag2Fragment> implements Unbinder {
  protected T target;

  public StepDiagTag2Fragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mProgress = finder.findRequiredViewAsType(source, R.id.progress_wheel, "field 'mProgress'", ProgressWheel.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the field stops the target from holding the destroyed view.
    target.mProgress = null;

    this.target = null;
  }
}
