/*
 * Fills PadlockCodeActivity's view fields from the given source and wires the back button to
 * resetUI, and unbind reverses both. Each lookup uses findRequiredViewAsType, which throws when
 * the id is absent or the view has another type, quoting the field name in its message. The back
 * button is kept in a field only so that unbind can remove its listener.
 */
package com.galtalor.android.buzz.common.lock;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class PadlockCodeActivity_ViewBinding<T extends PadlockCodeActivity> implements Unbinder {
  protected T target;

  /**
   * Held so that unbind can detach the click listener.
   */
  private View backButton;

  public PadlockCodeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mBtn0 = finder.findRequiredViewAsType(source, R.id.btn_n0, "field 'mBtn0'", TextView.class);
    target.mBtn1 = finder.findRequiredViewAsType(source, R.id.btn_n1, "field 'mBtn1'", TextView.class);
    target.mBtn2 = finder.findRequiredViewAsType(source, R.id.btn_n2, "field 'mBtn2'", TextView.class);
    target.mBtn3 = finder.findRequiredViewAsType(source, R.id.btn_n3, "field 'mBtn3'", TextView.class);
    target.mBtn4 = finder.findRequiredViewAsType(source, R.id.btn_n4, "field 'mBtn4'", TextView.class);
    target.mBtn5 = finder.findRequiredViewAsType(source, R.id.btn_n5, "field 'mBtn5'", TextView.class);
    target.mBtn6 = finder.findRequiredViewAsType(source, R.id.btn_n6, "field 'mBtn6'", TextView.class);
    target.mBtn7 = finder.findRequiredViewAsType(source, R.id.btn_n7, "field 'mBtn7'", TextView.class);
    target.mBtn8 = finder.findRequiredViewAsType(source, R.id.btn_n8, "field 'mBtn8'", TextView.class);
    target.mBtn9 = finder.findRequiredViewAsType(source, R.id.btn_n9, "field 'mBtn9'", TextView.class);
    target.mContainerRounds = finder.findRequiredViewAsType(source, R.id.container_rounds, "field 'mContainerRounds'", LinearLayout.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitle'", TextView.class);
    target.mError = finder.findRequiredViewAsType(source, R.id.error_msg, "field 'mError'", TextView.class);
    // If btn_back is missing, the exception names the method "resetUI" instead of a field.
    View view = finder.findRequiredView(source, R.id.btn_back, "method 'resetUI'");
    backButton = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so quick repeated taps reach
    // resetUI only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetUI();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtn0 = null;
    target.mBtn1 = null;
    target.mBtn2 = null;
    target.mBtn3 = null;
    target.mBtn4 = null;
    target.mBtn5 = null;
    target.mBtn6 = null;
    target.mBtn7 = null;
    target.mBtn8 = null;
    target.mBtn9 = null;
    target.mContainerRounds = null;
    target.mTitle = null;
    target.mError = null;

    // Removing the listener drops its captured reference to target, so the view no longer keeps
    // the activity after unbind.
    backButton.setOnClickListener(null);
    backButton = null;

    this.target = null;
  }
}
