/*
 * Routes debounced taps on text_help to the fragment's help method. It sets no view fields on the
 * target, so the binding's only state is the target and the tapped view kept for unbinding.
 */
package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class MoveDeviceAbstractFragment_ViewBinding<T extends MoveDeviceAbstractFragment> implements Unbinder {
  protected T target;

  private View helpView;

  public MoveDeviceAbstractFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.text_help, "method 'help'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help();
      }
    });
  }

  @Override
  public void unbind() {
    // The check reads this.target directly because there are no target fields to clear. It makes a
    // second unbind throw IllegalStateException instead of a NullPointerException on helpView.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    helpView.setOnClickListener(null);
    helpView = null;

    this.target = null;
  }
}
