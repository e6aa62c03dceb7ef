/*
 * Wires the views of Step5TestFragment. The constructor finds the next button and the three sound
 * buttons in source and assigns the next button to mBtnNext. It then attaches debouncing click
 * listeners that call button_next, music1, music2 and music3. The views are kept in fields so that
 * unbind can remove the listeners and drop every reference, including target.
 */
package com.galtalor.android.buzz.activity.installation.siren.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step5TestFragment_ViewBinding<T extends Step5TestFragment> implements Unbinder {
  protected T target;

  private View btnMusic1View;

  private View btnMusic2View;

  private View btnMusic3View;

  private View btnNextView;

  public Step5TestFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, findRequiredView fails with this description, naming
    // the field and method that needed the view.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'button_next'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_next();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_music1, "method 'music1'");
    btnMusic1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.music1();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_music2, "method 'music2'");
    btnMusic2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.music2();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_music3, "method 'music3'");
    btnMusic3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.music3();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnNext = null;

    // Removing the listeners means the views no longer hold references back to the fragment
    // through their click handlers.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnMusic1View.setOnClickListener(null);
    btnMusic1View = null;
    btnMusic2View.setOnClickListener(null);
    btnMusic2View = null;
    btnMusic3View.setOnClickListener(null);
    btnMusic3View = null;

    this.target = null;
  }
}
