/*
 * Binds the three toolbar buttons of CopsContactSetupFragment.ToolbarViews and sends their taps to
 * back, next and clear. Each button is looked up once, cast, stored on the target and given a
 * debounced listener, and the view is also cached here. unbind nulls the three fields, detaches
 * the listeners through the cached views and may run only once.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.TintableImageView;

public class CopsContactSetupFragment$ToolbarViews_ViewBinding<T extends CopsContactSetupFragment.ToolbarViews> implements Unbinder {
  protected T target;

  private View backView;

  private View nextView;

  private View clearView;

  public CopsContactSetupFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_back, "field 'mToolBarBack' and method 'back'");
    target.mToolBarBack = finder.castView(view, R.id.toolbar_back, "field 'mToolBarBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The validate id is wired to next. castView requires the view to be a TintableImageView and
    // throws otherwise.
    view = finder.findRequiredView(source, R.id.toolbar_validate, "field 'mToolBarValidate' and method 'next'");
    target.mToolBarValidate = finder.castView(view, R.id.toolbar_validate, "field 'mToolBarValidate'", TintableImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_clear, "field 'mToolBarClear' and method 'clear'");
    target.mToolBarClear = finder.castView(view, R.id.toolbar_clear, "field 'mToolBarClear'", TintableImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind. Target is nulled only at the end of a successful one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBarBack = null;
    target.mToolBarValidate = null;
    target.mToolBarClear = null;

    // The cached views are used because the target's fields were nulled just above.
    backView.setOnClickListener(null);
    backView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    clearView.setOnClickListener(null);
    clearView = null;

    this.target = null;
  }
}
