/*
 * Binds the two buttons of the fob continue screen: one calls installCam() and the other calls
 * button_close(). Both use a debouncing listener, and unbind() removes both.
 */
package com.galtalor.android.buzz.activity.installation.keyfob.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step5ContinueInstallFobFragment_ViewBinding<T extends Step5ContinueInstallFobFragment> implements Unbinder {
  protected T target;

  private View installCamView;

  private View buttonCloseView;

  public Step5ContinueInstallFobFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The local view variable is reused for both lookups, and each result is stored in its own
    // field before the next lookup replaces it.
    view = finder.findRequiredView(source, R.id.install_cam, "method 'installCam'");
    installCamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.installCam();
      }
    });
    view = finder.findRequiredView(source, R.id.button_close, "method 'button_close'");
    buttonCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_close();
      }
    });
  }

  @Override
  public void unbind() {
    // Throws when called after the bindings were already cleared.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    installCamView.setOnClickListener(null);
    installCamView = null;
    buttonCloseView.setOnClickListener(null);
    buttonCloseView = null;

    this.target = null;
  }
}
