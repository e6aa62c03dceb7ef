/*
 * Connects an AskDisableSmartNetworkFragment to its layout: btn_next is stored in mNextButton and
 * calls next, while btn_parameters calls parameters but is kept only here, not on the fragment.
 * unbind nulls the field, the listeners and then the target, so it works only once.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AskDisableSmartNetworkFragment_ViewBinding<T extends AskDisableSmartNetworkFragment> implements Unbinder {
  protected T target;

  private View nextView;

  private View parametersView;

  public AskDisableSmartNetworkFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mNextButton' and method 'next'");
    target.mNextButton = finder.castView(view, R.id.btn_next, "field 'mNextButton'", Button.class);
    nextView = view;
    // DebouncingOnClickListener ignores a second click that arrives in quick succession, so a
    // double tap does not trigger next twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_parameters, "method 'parameters'");
    parametersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.parameters();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNextButton = null;

    nextView.setOnClickListener(null);
    nextView = null;
    parametersView.setOnClickListener(null);
    parametersView = null;

    this.target = null;
  }
}
