/*
 * Binds the no and yes buttons of a Step1DiagLightCheckFragment to its fields and routes their
 * clicks to button_no and button_yes. Each button is also kept here, so unbind can clear the
 * fields and then remove both listeners.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step1DiagLightCheckFragment_ViewBinding<T extends Step1DiagLightCheckFragment> implements Unbinder {
  protected T target;

  private View buttonNoView;

  private View buttonYesView;

  public Step1DiagLightCheckFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The view is fetched untyped and then cast to Button, so it can be both the mBtnNo field and
    // the carrier of the button_no handler.
    view = finder.findRequiredView(source, R.id.btn_no, "field 'mBtnNo' and method 'button_no'");
    target.mBtnNo = finder.castView(view, R.id.btn_no, "field 'mBtnNo'", Button.class);
    buttonNoView = view;
    // A debouncing listener lets rapid repeated taps call the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_no();
      }
    });
    // btn_yes is handled the same way as btn_no, with mBtnYes as its field and button_yes as its
    // handler.
    view = finder.findRequiredView(source, R.id.btn_yes, "field 'mBtnYes' and method 'button_yes'");
    target.mBtnYes = finder.castView(view, R.id.btn_yes, "field 'mBtnYes'", Button.class);
    buttonYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_yes();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnNo = null;
    target.mBtnYes = null;

    // Clearing both listeners drops the click handlers' hold on the fragment.
    buttonNoView.setOnClickListener(null);
    buttonNoView = null;
    buttonYesView.setOnClickListener(null);
    buttonYesView = null;

    this.target = null;
  }
}
