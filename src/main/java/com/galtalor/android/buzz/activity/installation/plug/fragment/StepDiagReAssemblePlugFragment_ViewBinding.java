/*
 * Binds a StepDiagReAssemblePlugFragment's socket_type image into mSocketImg, and connects
 * button_plug_retry to button_retry and button_plug_no to button_quit. unbind nulls the image
 * field, detaches both listeners and clears the target; called again, it throws.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class StepDiagReAssemblePlugFragment_ViewBinding<T extends StepDiagReAssemblePlugFragment> implements Unbinder {
  protected T target;

  private View buttonRetryView;

  private View buttonQuitView;

  public StepDiagReAssemblePlugFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType checks that the view is an ImageView, and its description names the
    // field in the exception if socket_type is missing or of another type.
    target.mSocketImg = finder.findRequiredViewAsType(source, R.id.socket_type, "field 'mSocketImg'", ImageView.class);
    View view;
    view = finder.findRequiredView(source, R.id.button_plug_retry, "method 'button_retry'");
    buttonRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_retry();
      }
    });
    view = finder.findRequiredView(source, R.id.button_plug_no, "method 'button_quit'");
    buttonQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_quit();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSocketImg = null;

    // The listeners are removed because each one holds the final target and would keep the
    // fragment reachable from the views.
    buttonRetryView.setOnClickListener(null);
    buttonRetryView = null;
    buttonQuitView.setOnClickListener(null);
    buttonQuitView = null;

    this.target = null;
  }
}
