package com.galtalor.android.buzz.common.rate;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AskWhyPopup_ViewBinding<T extends AskWhyPopup> implements Unbinder {
  protected T target;

  private View closeView;

  private View sendView;

  public AskWhyPopup_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mMessage = finder.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.send, "method 'send'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMessage = null;

    closeView.setOnClickListener(null);
    closeView = null;
    sendView.setOnClickListener(null);
    sendView = null;

    this.target = null;
  }
}
