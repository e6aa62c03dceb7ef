/*
 * Binds a Step7InstallPlugFragment's progress bar, next button and two text views into its fields,
 * and sends next-button clicks to button_next. unbind nulls all four fields before detaching the
 * listener and clearing the target, and a repeat call throws.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step7InstallPlugFragment_ViewBinding<T extends Step7InstallPlugFragment> implements Unbinder {
  protected T target;

  private View buttonNextView;

  public Step7InstallPlugFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup here is required: a missing id or a wrong widget type throws, leaving the
    // fragment with only the fields set so far.
    target.mProgress = finder.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'button_next'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    buttonNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_next();
      }
    });
    // R.id.text and R.id.text_progress are looked up after the listener is set, so a failure here
    // leaves btn_next already wired.
    target.mTxt = finder.findRequiredViewAsType(source, R.id.text, "field 'mTxt'", TextView.class);
    target.mTxtProgress = finder.findRequiredViewAsType(source, R.id.text_progress, "field 'mTxtProgress'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgress = null;
    target.mBtnNext = null;
    target.mTxt = null;
    target.mTxtProgress = null;

    buttonNextView.setOnClickListener(null);
    buttonNextView = null;

    this.target = null;
  }
}
