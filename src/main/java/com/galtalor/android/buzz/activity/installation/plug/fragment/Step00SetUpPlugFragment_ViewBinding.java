/*
 * Binds a Step00SetUpPlugFragment's btn_next into mBtnNext and makes its clicks call button_next.
 * unbind clears the field, removes the listener and nulls the target, in that order, and throws on
 * a second call.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step00SetUpPlugFragment_ViewBinding<T extends Step00SetUpPlugFragment> implements Unbinder {
  protected T target;

  private View buttonNextView;

  public Step00SetUpPlugFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'button_next'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    buttonNextView = view;
    // The anonymous listener holds the final target parameter, not this.target, so it keeps
    // calling the fragment until unbind removes it.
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

    target.mBtnNext = null;

    buttonNextView.setOnClickListener(null);
    buttonNextView = null;

    this.target = null;
  }
}
