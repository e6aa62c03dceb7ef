/*
 * Binds a StepTest3PirFragment's banner and next button into its fields, and sends clicks on the
 * next and no-sound buttons to button_next and button_no_sound. Each listener captures the target
 * directly, so unbind must clear both listeners as well as the fields. A second unbind throws
 * because target is already null.
 */
package com.galtalor.android.buzz.activity.installation.pir.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class StepTest3PirFragment_ViewBinding<T extends StepTest3PirFragment> implements Unbinder {
  protected T target;

  private View buttonNextView;

  private View buttonNoSoundView;

  public StepTest3PirFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mBanner = finder.findRequiredViewAsType(source, R.id.pir_event_banner, "field 'mBanner'", ViewGroup.class);
    View view;
    // findRequiredView throws if btn_next is absent from source, and its description names both
    // the field and the method that depend on that view.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtn' and method 'button_next'");
    target.mBtn = finder.castView(view, R.id.btn_next, "field 'mBtn'", Button.class);
    buttonNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_next();
      }
    });
    view = finder.findRequiredView(source, R.id.button_no_sound, "method 'button_no_sound'");
    buttonNoSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_no_sound();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBanner = null;
    target.mBtn = null;

    // Clearing the listeners drops the captured target, which would otherwise stay reachable from
    // views that outlive the binding.
    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
    buttonNoSoundView.setOnClickListener(null);
    buttonNoSoundView = null;

    this.target = null;
  }
}
