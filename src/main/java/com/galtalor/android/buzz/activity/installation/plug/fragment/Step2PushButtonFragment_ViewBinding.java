/*
 * Fills a Step2PushButtonFragment's mProgress, a ProgressWheel from the materialish-progress
 * library, and its mText from the layout, and wires button_next to the fragment's button_next
 * method. unbind nulls both fields, the listener and then the target, so calling it twice throws.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class Step2PushButtonFragment_ViewBinding<T extends Step2PushButtonFragment> implements Unbinder {
  protected T target;

  private View buttonNextView;

  public Step2PushButtonFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The two field lookups come first. If either view is missing or of the wrong type, the
    // exception stops binding before any listener is set.
    target.mProgress = finder.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
    target.mText = finder.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.button_next, "method 'button_next'");
    buttonNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_next();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgress = null;
    target.mText = null;

    buttonNextView.setOnClickListener(null);
    buttonNextView = null;

    this.target = null;
  }
}
