/*
 * Forwards the yes and no buttons of a StepDiagRebootPlugFragment, button_plugindic_yes and
 * button_plugindic_no, to button_yes and button_no. It sets no fragment fields, so the binding
 * consists only of the two listeners, which unbind removes before nulling the target.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class StepDiagRebootPlugFragment_ViewBinding<T extends StepDiagRebootPlugFragment> implements Unbinder {
  protected T target;

  private View buttonYesView;

  private View buttonNoView;

  public StepDiagRebootPlugFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Throws if button_plugindic_yes is not in source, before either listener is installed.
    view = finder.findRequiredView(source, R.id.button_plugindic_yes, "method 'button_yes'");
    buttonYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_yes();
      }
    });
    view = finder.findRequiredView(source, R.id.button_plugindic_no, "method 'button_no'");
    buttonNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_no();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is checked directly on this.target since no fragment fields need clearing. Null
    // means unbind already ran, so the call throws.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    buttonYesView.setOnClickListener(null);
    buttonYesView = null;
    buttonNoView.setOnClickListener(null);
    buttonNoView = null;

    this.target = null;
  }
}
