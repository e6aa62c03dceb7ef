/*
 * Binds the camera install error screen. It fills mText on the fragment and routes the retry and
 * quit buttons to retry() and quit(). mText is set before either listener, so a handler that
 * updates the text finds it in place. unbind clears mText, detaches both listeners and nulls the
 * target; a second unbind throws.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class StepErrorInstallCameraFragment_ViewBinding<T extends StepErrorInstallCameraFragment> implements Unbinder {
  protected T target;

  private View retryView;

  private View quitView;

  public StepErrorInstallCameraFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType requires text to be a TextView, or it throws.
    target.mText = finder.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    View view;
    // retry is bound before quit; if quit is missing, the exception comes after the retry listener
    // is already set.
    view = finder.findRequiredView(source, R.id.retry, "method 'retry'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
    view = finder.findRequiredView(source, R.id.quit, "method 'quit'");
    quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quit();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mText = null;

    // Both listeners are cleared so that neither button keeps the fragment reachable.
    retryView.setOnClickListener(null);
    retryView = null;
    quitView.setOnClickListener(null);
    quitView = null;

    this.target = null;
  }
}
