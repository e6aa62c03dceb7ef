/*
 * Binds a toolbar in which each icon and its clickable area are separate views. toolbar_back,
 * toolbar_validate and toolbar_clear are stored on ToolbarViews for display. toolbar_back_click,
 * toolbar_clear_click and toolbar_validate_click carry debounced listeners that forward to back,
 * clear and next. unbind nulls the three icon fields, detaches the three listeners and may run
 * only once.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.TintableImageView;

public class CopsContactEditCommunityFragment$ToolbarViews_ViewBinding<T extends CopsContactEditCommunityFragment.ToolbarViews> implements Unbinder {
  protected T target;

  private View backView;

  private View clearView;

  private View nextView;

  public CopsContactEditCommunityFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mToolBarBack = finder.findRequiredViewAsType(source, R.id.toolbar_back, "field 'mToolBarBack'", ImageView.class);
    // Validate and clear are fetched as TintableImageView, so binding fails if the layout declares
    // them as another type.
    target.mToolBarValidate = finder.findRequiredViewAsType(source, R.id.toolbar_validate, "field 'mToolBarValidate'", TintableImageView.class);
    target.mToolBarClear = finder.findRequiredViewAsType(source, R.id.toolbar_clear, "field 'mToolBarClear'", TintableImageView.class);
    View view;
    // Listeners go on the separate *_click views; the icon views fetched above get no listener.
    view = finder.findRequiredView(source, R.id.toolbar_back_click, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_clear_click, "method 'clear'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    // The validate area calls next, so changing what validation does means changing next or this
    // mapping.
    view = finder.findRequiredView(source, R.id.toolbar_validate_click, "method 'next'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBarBack = null;
    target.mToolBarValidate = null;
    target.mToolBarClear = null;

    backView.setOnClickListener(null);
    backView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
