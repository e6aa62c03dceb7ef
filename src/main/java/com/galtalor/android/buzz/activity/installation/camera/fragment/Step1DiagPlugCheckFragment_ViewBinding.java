/*
 * Connects the retry button of the plug diagnosis screen to the fragment's button_retry, and later
 * undoes that link. The constructor runs once against the inflated layout before any click can
 * arrive. unbind runs once afterwards; a second call finds target null and throws.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step1DiagPlugCheckFragment_ViewBinding<T extends Step1DiagPlugCheckFragment> implements Unbinder {
  protected T target;

  private View buttonRetryView;

  public Step1DiagPlugCheckFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming 'button_retry' in its message, if btn_retry is missing from
    // the layout, so a broken layout fails at bind time rather than on the first click.
    view = finder.findRequiredView(source, R.id.btn_retry, "method 'button_retry'");
    buttonRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_retry();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listener stops the button from keeping the fragment reachable through the
    // anonymous class once the view outlives it.
    buttonRetryView.setOnClickListener(null);
    buttonRetryView = null;

    this.target = null;
  }
}
