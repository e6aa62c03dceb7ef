/*
 * Binds the success step: two text views, the name field and the next button are stored in the
 * target, and the button's clicks call button_next(). Lookups run in field order, so the first
 * missing id stops binding before later fields are set. unbind() nulls all four fields, then
 * removes the button listener and releases the target.
 */
package com.galtalor.android.buzz.activity.installation.tag.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step6SuccessFragment_ViewBinding<T extends Step6SuccessFragment> implements Unbinder {
  protected T target;

  private View buttonNextView;

  public Step6SuccessFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mText = finder.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mText2 = finder.findRequiredViewAsType(source, R.id.text2, "field 'mText2'", TextView.class);
    // mEditName must be an EditText; the type check in findRequiredViewAsType rejects any other
    // widget.
    target.mEditName = finder.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", EditText.class);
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
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throwing on a second call makes a double unbind in the lifecycle visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mText = null;
    target.mText2 = null;
    target.mEditName = null;
    target.mBtnNext = null;

    buttonNextView.setOnClickListener(null);
    buttonNextView = null;

    this.target = null;
  }
}
