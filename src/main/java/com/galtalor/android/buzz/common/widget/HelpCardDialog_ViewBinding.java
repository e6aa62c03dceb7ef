/*
 * Binds HelpCardDialog's need-help text to mTxtNeedHelp, sends clicks on it to need_help() and
 * sends clicks on the cancel image to close(), both through debounced listeners. Both clicked
 * views are kept in fields so unbind can remove their listeners before nulling every reference.
 * unbind is one-shot and throws IllegalStateException if called again.
 */
package com.galtalor.android.buzz.common.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class HelpCardDialog_ViewBinding<T extends HelpCardDialog> implements Unbinder {
  protected T target;

  private View needHelpView;

  private View closeView;

  public HelpCardDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The text view is both a field and a click target, so one lookup feeds both the cast and the
    // listener.
    view = finder.findRequiredView(source, R.id.text_need_help, "field 'mTxtNeedHelp' and method 'need_help'");
    target.mTxtNeedHelp = finder.castView(view, R.id.text_need_help, "field 'mTxtNeedHelp'", TextView.class);
    needHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.need_help();
      }
    });
    // The cancel image is looked up only to attach its listener; the dialog keeps no field for it.
    view = finder.findRequiredView(source, R.id.img_cancel, "method 'close'");
    closeView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTxtNeedHelp = null;

    // Removing the listeners stops the anonymous classes, which capture target, from keeping the
    // dialog reachable through its views.
    needHelpView.setOnClickListener(null);
    needHelpView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
