/*
 * Connects the btn_positive view of a Step00StickerCameraFragment to its button_next method. The
 * view is kept in a field so that unbind can remove the listener.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step00StickerCameraFragment_ViewBinding<T extends Step00StickerCameraFragment> implements Unbinder {
  protected T target;

  private View buttonNextView;

  public Step00StickerCameraFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // btn_positive is required, and its clicks are routed to button_next.
    view = finder.findRequiredView(source, R.id.btn_positive, "method 'button_next'");
    buttonNextView = view;
    // A debouncing listener lets rapid repeated taps call button_next only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_next();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails, because target is already null.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    buttonNextView.setOnClickListener(null);
    buttonNextView = null;

    this.target = null;
  }
}
