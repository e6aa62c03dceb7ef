/*
 * Connects the assistance screen to its layout. The displayed phone TextView is stored on the
 * fragment, and taps on call_axa_assistance are routed to callAxaAssistance. The clicked view is
 * kept in a field only so unbind can detach its listener.
 */
package com.galtalor.android.buzz.activity.dashboard.axa;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AxaAssistanceFragment_ViewBinding<T extends AxaAssistanceFragment> implements Unbinder {
  protected T target;

  private View callAxaAssistanceView;

  public AxaAssistanceFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mDisplayedPhone = finder.findRequiredViewAsType(source, R.id.axa_phone_displayed, "field 'mDisplayedPhone'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.call_axa_assistance, "method 'callAxaAssistance'");
    callAxaAssistanceView = view;
    // A debouncing listener drops a second tap that arrives before the first is handled, so a
    // quick double tap calls callAxaAssistance once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callAxaAssistance();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDisplayedPhone = null;

    callAxaAssistanceView.setOnClickListener(null);
    callAxaAssistanceView = null;

    this.target = null;
  }
}
