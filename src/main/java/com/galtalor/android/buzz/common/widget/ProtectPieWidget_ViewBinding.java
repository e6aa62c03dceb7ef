/*
 * Binds ProtectPieWidget's root layout, four TintableImageView buttons and four QuarterCircle
 * views. A click on a button goes to security_full, security_off, security_panic or
 * security_partial. Each button view is kept in its own field so unbind can remove its listener,
 * while the root and the quarter circles carry no listener and only need their target fields
 * cleared. unbind nulls every target field, then the listeners, then the target itself; a second
 * call throws IllegalStateException.
 */
package com.galtalor.android.buzz.common.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class ProtectPieWidget_ViewBinding<T extends ProtectPieWidget> implements Unbinder {
  protected T target;

  private View securityFullView;

  private View securityOffView;

  private View securityPanicView;

  private View securityPartialView;

  public ProtectPieWidget_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // These are required lookups, so a layout missing any of these ids fails here with the quoted
    // field name in the message.
    target.mRoot = finder.findRequiredViewAsType(source, R.id.container_root, "field 'mRoot'", LinearLayout.class);
    View view;
    view = finder.findRequiredView(source, R.id.pic_protect_full, "field 'mFull' and method 'security_full'");
    // castView checks that the view is a TintableImageView. The same view is also kept in
    // securityFullView so unbind can reach it.
    target.mFull = finder.castView(view, R.id.pic_protect_full, "field 'mFull'", TintableImageView.class);
    securityFullView = view;
    // The listener is debounced, so a quick double tap on a mode button makes a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.security_full();
      }
    });
    // The off, panic and partial buttons repeat the full button's pattern, each with its own kept
    // view and handler.
    view = finder.findRequiredView(source, R.id.pic_protect_off, "field 'mOff' and method 'security_off'");
    target.mOff = finder.castView(view, R.id.pic_protect_off, "field 'mOff'", TintableImageView.class);
    securityOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.security_off();
      }
    });
    view = finder.findRequiredView(source, R.id.pic_protect_panic, "field 'mPanic' and method 'security_panic'");
    target.mPanic = finder.castView(view, R.id.pic_protect_panic, "field 'mPanic'", TintableImageView.class);
    securityPanicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.security_panic();
      }
    });
    view = finder.findRequiredView(source, R.id.pic_protect_partial, "field 'mPartial' and method 'security_partial'");
    target.mPartial = finder.castView(view, R.id.pic_protect_partial, "field 'mPartial'", TintableImageView.class);
    securityPartialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.security_partial();
      }
    });
    // The four quarter circles are fields only, with no click handling. RT, LT, RB and LB follow
    // the right/left and top/bottom parts of their ids.
    target.mQuartRT = finder.findRequiredViewAsType(source, R.id.quarter_circle_right_top, "field 'mQuartRT'", QuarterCircle.class);
    target.mQuartLT = finder.findRequiredViewAsType(source, R.id.quarter_circle_left_top, "field 'mQuartLT'", QuarterCircle.class);
    target.mQuartRB = finder.findRequiredViewAsType(source, R.id.quarter_circle_right_bottom, "field 'mQuartRB'", QuarterCircle.class);
    target.mQuartLB = finder.findRequiredViewAsType(source, R.id.quarter_circle_left_bottom, "field 'mQuartLB'", QuarterCircle.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRoot = null;
    target.mFull = null;
    target.mOff = null;
    target.mPanic = null;
    target.mPartial = null;
    target.mQuartRT = null;
    target.mQuartLT = null;
    target.mQuartRB = null;
    target.mQuartLB = null;

    // Listeners are cleared so the anonymous classes, which hold target, no longer keep the widget
    // reachable from its views.
    securityFullView.setOnClickListener(null);
    securityFullView = null;
    securityOffView.setOnClickListener(null);
    securityOffView = null;
    securityPanicView.setOnClickListener(null);
    securityPanicView = null;
    securityPartialView.setOnClickListener(null);
    securityPartialView = null;

    this.target = null;
  }
}
