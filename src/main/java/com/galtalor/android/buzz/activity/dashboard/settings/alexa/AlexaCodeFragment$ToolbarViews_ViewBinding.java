/*
 * Finds the required toolbar_back view in the source and sends its clicks to ToolbarViews.back()
 * through a debouncing listener. The view is kept so that unbind() can detach that listener.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.alexa;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AlexaCodeFragment$ToolbarViews_ViewBinding<T extends AlexaCodeFragment.ToolbarViews> implements Unbinder {
  protected T target;

  private View backView;

  public AlexaCodeFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind() sets target to null, so a second call stops here instead of touching a
    // cleared view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
