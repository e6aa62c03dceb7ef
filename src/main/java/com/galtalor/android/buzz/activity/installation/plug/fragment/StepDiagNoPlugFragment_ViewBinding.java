/*
 * Binds the two buttons of a StepDiagNoPlugFragment: button_plug_no calls button_quit and
 * button_plug_retry calls button_retry. Neither view is stored on the fragment. Both are kept here
 * only so that unbind can detach their listeners before dropping the target.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class StepDiagNoPlugFragment_ViewBinding<T extends StepDiagNoPlugFragment> implements Unbinder {
  protected T target;

  private View buttonQuitView;

  private View buttonRetryView;

  public StepDiagNoPlugFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The shared local view is reused for the second lookup, so each view must be saved to its own
    // field before it is overwritten.
    view = finder.findRequiredView(source, R.id.button_plug_no, "method 'button_quit'");
    buttonQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_quit();
      }
    });
    view = finder.findRequiredView(source, R.id.button_plug_retry, "method 'button_retry'");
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

    buttonQuitView.setOnClickListener(null);
    buttonQuitView = null;
    buttonRetryView.setOnClickListener(null);
    buttonRetryView = null;

    this.target = null;
  }
}
