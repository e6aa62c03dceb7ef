/*
 * Wires a StepTest1PirFragment to its layout with Butter Knife. The constructor looks up the later
 * button, a text view and the next button in source. It stores the first two in the fragment's
 * fields and routes clicks to button_later and button_next. unbind reverses all of this and can
 * run only once, after which the binding holds no references.
 */
package com.galtalor.android.buzz.activity.installation.pir.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class StepTest1PirFragment_ViewBinding<T extends StepTest1PirFragment> implements Unbinder {
  protected T target;

  private View buttonLaterView;

  private View buttonNextView;

  /**
   * The later button is fetched once and used twice, as a field and as a click source. castView
   * fails with the given description if that view is not a TextView.
   */
  public StepTest1PirFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.btn_later, "field 'mLaterButton' and method 'button_later'");
    target.mLaterButton = finder.castView(view, R.id.btn_later, "field 'mLaterButton'", TextView.class);
    buttonLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_later();
      }
    });
    target.mLaterText = finder.findRequiredViewAsType(source, R.id.fob_install_txt, "field 'mLaterText'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_next, "method 'button_next'");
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

    target.mLaterButton = null;
    target.mLaterText = null;

    buttonLaterView.setOnClickListener(null);
    buttonLaterView = null;
    buttonNextView.setOnClickListener(null);
    buttonNextView = null;

    this.target = null;
  }
}
