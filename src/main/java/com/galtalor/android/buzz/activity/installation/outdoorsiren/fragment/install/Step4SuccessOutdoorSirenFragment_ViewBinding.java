/*
 * Binds the two choices of the siren success screen: mounting now calls mountSirenNow() and
 * mounting later calls mountSirenLater(). Each listener is debounced, and unbind() clears both,
 * then the target.
 */
package com.galtalor.android.buzz.activity.installation.outdoorsiren.fragment.install;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step4SuccessOutdoorSirenFragment_ViewBinding<T extends Step4SuccessOutdoorSirenFragment> implements Unbinder {
  protected T target;

  private View mountSirenNowView;

  private View mountSirenLaterView;

  public Step4SuccessOutdoorSirenFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.button_mount_now, "method 'mountSirenNow'");
    mountSirenNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mountSirenNow();
      }
    });
    // Both handlers go through DebouncingOnClickListener, which ignores a click arriving right
    // after another, so tapping both choices at once runs only the first.
    view = finder.findRequiredView(source, R.id.button_mount_later, "method 'mountSirenLater'");
    mountSirenLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mountSirenLater();
      }
    });
  }

  @Override
  public void unbind() {
    // Throws if unbind() already ran.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    mountSirenNowView.setOnClickListener(null);
    mountSirenNowView = null;
    mountSirenLaterView.setOnClickListener(null);
    mountSirenLaterView = null;

    this.target = null;
  }
}
