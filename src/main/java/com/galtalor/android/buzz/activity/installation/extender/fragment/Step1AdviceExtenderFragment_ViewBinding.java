/*
 * Binds the extender advice screen. The same btn_next view is stored in the fragment's mNextBtn
 * and wired to button_next, so code that enables or restyles mNextBtn affects the button that
 * triggers the step. unbind nulls mNextBtn, removes the listener and clears the target; calling it
 * twice throws.
 */
package com.galtalor.android.buzz.activity.installation.extender.fragment;

import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step1AdviceExtenderFragment_ViewBinding<T extends Step1AdviceExtenderFragment> implements Unbinder {
  protected T target;

  private View buttonNextView;

  public Step1AdviceExtenderFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // One lookup serves both uses, as the combined description string records.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mNextBtn' and method 'button_next'");
    // castView requires the view to be an AppCompatButton and throws otherwise.
    target.mNextBtn = finder.castView(view, R.id.btn_next, "field 'mNextBtn'", AppCompatButton.class);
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

    // Clearing mNextBtn drops the fragment's reference to the view.
    target.mNextBtn = null;

    buttonNextView.setOnClickListener(null);
    buttonNextView = null;

    this.target = null;
  }
}
