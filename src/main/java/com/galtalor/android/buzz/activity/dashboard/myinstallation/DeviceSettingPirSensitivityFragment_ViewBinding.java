/*
 * Connects the PIR sensitivity screen to its layout. Each of three containers is looked up, stored
 * on the target and given a click listener that passes the tapped view to a target method. The
 * constructor does all the wiring once. unbind undoes it so that neither the views nor the
 * listeners still refer to the target, and it may run only once.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class DeviceSettingPirSensitivityFragment_ViewBinding<T extends DeviceSettingPirSensitivityFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener; the target holds the same view as mNoDog.
   */
  private View noDogView;

  private View moins10View;

  private View plus10View;

  public DeviceSettingPirSensitivityFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description in its message if the layout lacks the id, so
    // all three containers must exist in the layout.
    view = finder.findRequiredView(source, R.id.container_no_dog, "field 'mNoDog' and method 'no_dog'");
    target.mNoDog = finder.castView(view, R.id.container_no_dog, "field 'mNoDog'", ViewGroup.class);
    noDogView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive before the main thread
    // re-enables it, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.no_dog(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.container_dog_moins_10, "field 'mDogMoins10' and method 'moins_10'");
    target.mDogMoins10 = finder.castView(view, R.id.container_dog_moins_10, "field 'mDogMoins10'", ViewGroup.class);
    moins10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moins_10(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.container_dog_plus_10, "field 'mDogPlus10' and method 'plus_10'");
    target.mDogPlus10 = finder.castView(view, R.id.container_dog_plus_10, "field 'mDogPlus10'", ViewGroup.class);
    plus10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.plus_10(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNoDog = null;
    target.mDogMoins10 = null;
    target.mDogPlus10 = null;

    noDogView.setOnClickListener(null);
    noDogView = null;
    moins10View.setOnClickListener(null);
    moins10View = null;
    plus10View.setOnClickListener(null);
    plus10View = null;

    this.target = null;
  }
}
