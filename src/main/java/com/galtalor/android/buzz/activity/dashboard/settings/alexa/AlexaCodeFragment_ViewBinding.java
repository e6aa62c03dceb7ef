/*
 * Fills AlexaCodeFragment's ten digit keys, indicator container, title and error text from the
 * source view. It also connects btn_back to resetUI() through a debouncing listener. Each lookup
 * is required, so a missing id or a view of the wrong type fails here and not later inside the
 * fragment. unbind() nulls every field, removes the listener and clears the target, so the
 * fragment must not use these views after that.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.alexa;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AlexaCodeFragment_ViewBinding<T extends AlexaCodeFragment> implements Unbinder {
  protected T target;

  private View resetButtonView;

  /**
   * target is final because the anonymous listener below captures it. That listener calls the
   * fragment directly, so clearing this.target in unbind() does not stop it; only removing the
   * listener does.
   */
  public AlexaCodeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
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
    // The reset button is kept in a field only so that unbind() can later remove its listener.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'resetUI'");
    resetButtonView = view;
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
    // The first unbind() sets target to null, so a repeated call throws here.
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

    resetButtonView.setOnClickListener(null);
    resetButtonView = null;

    this.target = null;
  }
}
