/*
 * Connects the siren test fragment's trigger, flash and done buttons to its matching methods using
 * debouncing click listeners. It keeps each button so unbind can remove its listener, then clears
 * the target.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class DeviceSettingsOutdoorSirenTestFragment_ViewBinding<T extends DeviceSettingsOutdoorSirenTestFragment> implements Unbinder {
  protected T target;

  private View triggerView;

  private View flashView;

  private View doneView;

  public DeviceSettingsOutdoorSirenTestFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // One local variable is reused for each lookup, and each result is also kept in its own field
    // for unbind.
    View view;
    view = finder.findRequiredView(source, R.id.btn_trigger, "method 'triggerSirenFor1s'");
    triggerView = view;
    // Debouncing drops rapid repeat taps, so one tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.triggerSirenFor1s();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_flash, "method 'flash'");
    flashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flash();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_done, "method 'button_done'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_done();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second unbind fails here instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    triggerView.setOnClickListener(null);
    triggerView = null;
    flashView.setOnClickListener(null);
    flashView = null;
    doneView.setOnClickListener(null);
    doneView = null;

    this.target = null;
  }
}
