/*
 * Links the yes and no buttons of the plug step to button_next and button_no on the fragment, and
 * releases them again. The constructor looks up both views by id and stores them so that unbind
 * can detach exactly those listeners. After unbind the target is null, and calling unbind again
 * throws.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step1PlugCameraFragment_ViewBinding<T extends Step1PlugCameraFragment> implements Unbinder {
  protected T target;

  private View buttonNextView;

  private View buttonNoView;

  public Step1PlugCameraFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.btn_yes, "method 'button_next'");
    buttonNextView = view;
    // DebouncingOnClickListener ignores a rapid repeat click, so a double tap on yes does not push
    // the Wi-Fi screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_next();
      }
    });
    // The view local is reused for the second lookup; buttonNextView already holds the first
    // button, so nothing is lost.
    view = finder.findRequiredView(source, R.id.btn_no, "method 'button_no'");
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
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    // Both listeners are cleared before target is nulled, so no click can reach a released
    // fragment.
    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
    buttonNoView.setOnClickListener(null);
    buttonNoView = null;

    this.target = null;
  }
}
