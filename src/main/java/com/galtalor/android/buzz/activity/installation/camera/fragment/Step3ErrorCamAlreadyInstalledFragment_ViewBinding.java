/*
 * Connects the quit button of the "camera already installed" error screen to the fragment's quit
 * method. unbind then detaches the listener and drops the target. Each binding instance supports
 * exactly one bind followed by one unbind.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class Step3ErrorCamAlreadyInstalledFragment_ViewBinding<T extends Step3ErrorCamAlreadyInstalledFragment> implements Unbinder {
  protected T target;

  private View quitView;

  public Step3ErrorCamAlreadyInstalledFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A missing view or a failed lookup throws at this point, naming 'quit' in the message.
    view = finder.findRequiredView(source, 2131689716, "method 'quit'");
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
    // A null target is the marker for a binding that has already been released; here it turns a
    // double unbind into an IllegalStateException.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    quitView.setOnClickListener(null);
    quitView = null;

    this.target = null;
  }
}
