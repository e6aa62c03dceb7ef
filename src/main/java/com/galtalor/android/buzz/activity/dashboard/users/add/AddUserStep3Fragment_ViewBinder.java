/*
 * Gives ButterKnife its entry point for AddUserStep3Fragment: bind builds the binding object,
 * which wires the done button and is later used to undo that wiring.
 */
package com.galtalor.android.buzz.activity.dashboard.users.add;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the binding between an AddUserStep3Fragment and the views found in source.
 */
public final class AddUserStep3Fragment_ViewBinder implements ViewBinder<AddUserStep3Fragment> {
  @Override
  public Unbinder bind(Finder finder, AddUserStep3Fragment target, Object source) {
    // The binding object is returned as the Unbinder, so the caller must keep it to release the
    // views.
    return new AddUserStep3Fragment_ViewBinding<>(target, finder, source);
  }
}
