/*
 * Connects the btn_done view of an AddUserStep3Fragment layout to its done method and undoes that
 * link on unbind. It keeps the view in a field, so unbind can clear the listener without searching
 * the layout again.
 */
package com.galtalor.android.buzz.activity.dashboard.users.add;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AddUserStep3Fragment_ViewBinding<T extends AddUserStep3Fragment> implements Unbinder {
  protected T target;

  private View doneView;

  public AddUserStep3Fragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The string is only a description of the binding for the error raised when btn_done is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.btn_done, "method 'done'");
    doneView = view;
    // A debouncing listener lets rapid repeated taps run done only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails, because the first one set target to null.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listener drops the click handler's hold on the fragment.
    doneView.setOnClickListener(null);
    doneView = null;

    this.target = null;
  }
}
