/*
 * Binds a Step8SuccessFragment's message text view into mMessage and forwards btn_next clicks to
 * button_next; the button itself is kept only in this binding. unbind clears the field, detaches
 * the listener and nulls the target, and throws if it already ran.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step8SuccessFragment_ViewBinding<T extends Step8SuccessFragment> implements Unbinder {
  protected T target;

  private View buttonNextView;

  public Step8SuccessFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mMessage = finder.findRequiredViewAsType(source, R.id.text, "field 'mMessage'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "method 'button_next'");
    buttonNextView = view;
    // The listener is debounced, so a quick double tap reaches button_next once rather than twice.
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

    target.mMessage = null;

    buttonNextView.setOnClickListener(null);
    buttonNextView = null;

    this.target = null;
  }
}
