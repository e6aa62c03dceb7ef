/*
 * Butter Knife binder: it creates a StepDiagTag1Fragment_ViewBinding for the target and source,
 * and the returned Unbinder later undoes those bindings.
 */
package com.galtalor.android.buzz.activity.installation.tag.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class StepDiagTag1Fragment_ViewBinder implements ViewBinder<StepDiagTag1Fragment> {
  @Override
  public Unbinder bind(Finder finder, StepDiagTag1Fragment target, Object source) {
    return new StepDiagTag1Fragment_ViewBinding<>(target, finder, source);
  }
}
