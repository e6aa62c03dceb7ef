/*
 * Binds the extender naming screen. It fills mEditName and routes btn_next clicks to button_done.
 * The name field is assigned before the listener exists, so button_done can read it on the first
 * tap. unbind clears the field and the listener, and it throws if called again.
 */
package com.galtalor.android.buzz.activity.installation.extender.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step3NameFragment_ViewBinding<T extends Step3NameFragment> implements Unbinder {
  protected T target;

  private View buttonDoneView;

  public Step3NameFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if edit_name is missing or is not an EditText.
    target.mEditName = finder.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", EditText.class);
    View view;
    // The button id btn_next and the handler button_done differ in name; this lookup is their only
    // link.
    view = finder.findRequiredView(source, R.id.btn_next, "method 'button_done'");
    buttonDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_done();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The field goes first, then the listener, and target is nulled last.
    target.mEditName = null;

    buttonDoneView.setOnClickListener(null);
    buttonDoneView = null;

    this.target = null;
  }
}
