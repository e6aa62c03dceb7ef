/*
 * Binds the fob naming step. The edit_fob text box becomes the fragment's mFobName field, and the
 * next button calls button_next(). unbind() clears both.
 */
package com.galtalor.android.buzz.activity.installation.keyfob.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class StepXNameKeyFobFragment_ViewBinding<T extends StepXNameKeyFobFragment> implements Unbinder {
  protected T target;

  private View buttonNextView;

  public StepXNameKeyFobFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The field is bound before the listener is set, so mFobName is already in place when
    // button_next() can first run.
    target.mFobName = finder.findRequiredViewAsType(source, R.id.edit_fob, "field 'mFobName'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.button_next, "method 'button_next'");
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
    // Nulling mFobName keeps the fragment from holding the text box after unbinding.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFobName = null;

    buttonNextView.setOnClickListener(null);
    buttonNextView = null;

    this.target = null;
  }
}
