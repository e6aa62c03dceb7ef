/*
 * Routes the three buttons of the connection-failure explanation screen, btn_yes, btn_no and
 * help_btn, to button_yes, button_no and button_help. Each view is kept in its own field so that
 * unbind can remove exactly those listeners. No fragment fields are filled. The constructor must
 * run once before clicks arrive, and unbind once afterwards; a second unbind throws.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step4DiagExplainFailFragment_ViewBinding<T extends Step4DiagExplainFailFragment> implements Unbinder {
  protected T target;

  private View buttonYesView;

  private View buttonNoView;

  private View buttonHelpView;

  public Step4DiagExplainFailFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The three lookups run in order, and if help_btn were missing, the yes and no listeners would
    // already be set when the exception is thrown.
    view = finder.findRequiredView(source, R.id.btn_yes, "method 'button_yes'");
    buttonYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_yes();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_no, "method 'button_no'");
    buttonNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_no();
      }
    });
    view = finder.findRequiredView(source, R.id.help_btn, "method 'button_help'");
    buttonHelpView = view;
    // As with the other two buttons, a quick repeat tap on help is dropped by the debouncing
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_help();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    // All three listeners are cleared before target is nulled.
    buttonYesView.setOnClickListener(null);
    buttonYesView = null;
    buttonNoView.setOnClickListener(null);
    buttonNoView = null;
    buttonHelpView.setOnClickListener(null);
    buttonHelpView = null;

    this.target = null;
  }
}
