/*
 * Routes the two buttons of the extender finish screen: btn_finish goes to button_done and
 * button_test goes to button_test. Each view is kept in a field so that unbind can remove its
 * listener. No fragment fields are filled. Bind once, unbind once; a repeat unbind throws.
 */
package com.galtalor.android.buzz.activity.installation.extender.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step4FinishFragment_ViewBinding<T extends Step4FinishFragment> implements Unbinder {
  protected T target;

  private View buttonDoneView;

  private View buttonTestView;

  public Step4FinishFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // btn_finish is bound first, so a missing button_test throws with the finish listener already
    // set.
    view = finder.findRequiredView(source, R.id.btn_finish, "method 'button_done'");
    buttonDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_done();
      }
    });
    view = finder.findRequiredView(source, R.id.button_test, "method 'button_test'");
    buttonTestView = view;
    // The test button gets its own debouncing listener, so a double tap runs button_test once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_test();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    // Both listeners are cleared before target is nulled, so no click can reach a released
    // fragment.
    buttonDoneView.setOnClickListener(null);
    buttonDoneView = null;
    buttonTestView.setOnClickListener(null);
    buttonTestView = null;

    this.target = null;
  }
}
