/*
 * Connects a SuccessChangeOfferFragment to its layout: the constructor looks up the title and text
 * views and wires the done button to close, and unbind undoes all of it. The required lookups fail
 * if the layout lacks one of the ids.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class SuccessChangeOfferFragment_ViewBinding<T extends SuccessChangeOfferFragment> implements Unbinder {
  protected T target;

  private View btnDoneView;

  public SuccessChangeOfferFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mText = finder.findRequiredViewAsType(source, R.id.text2, "field 'mText'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_done, "method 'close'");
    // The button is kept so unbind can remove its listener.
    btnDoneView = view;
    // The debouncing listener ignores repeated clicks in quick succession, so one double tap does
    // not start close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mText = null;

    btnDoneView.setOnClickListener(null);
    btnDoneView = null;

    this.target = null;
  }
}
