/*
 * Binds the tag selection step: the spinner, the text and the next button go into the target's
 * fields, and clicks on the button call button_next(). unbind() nulls the three fields, removes
 * the listener and then clears target, so a second unbind throws.
 */
package com.galtalor.android.buzz.activity.installation.tag.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step1SelectTagFragment_ViewBinding<T extends Step1SelectTagFragment> implements Unbinder {
  protected T target;

  private View buttonNextView;

  public Step1SelectTagFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mSpinnerTag = finder.findRequiredViewAsType(source, R.id.spinner_tag, "field 'mSpinnerTag'", Spinner.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'button_next'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    buttonNextView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs again, so a
    // quick double tap advances the step only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_next();
      }
    });
    target.mText = finder.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Copying this.target into a local lets the guard and the nulling below use one reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSpinnerTag = null;
    target.mBtnNext = null;
    target.mText = null;

    buttonNextView.setOnClickListener(null);
    buttonNextView = null;

    this.target = null;
  }
}
