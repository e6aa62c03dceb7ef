/*
 * Binds the three toolbar image views of a ToolbarViews holder and sends their clicks to its
 * methods: back to back(), validate to next() and clear to clear(). The constructor does every
 * lookup at once. unbind then releases both directions, so the holder and the views stop
 * referencing each other.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.TintableImageView;

public class SotelContactSetupFragment$ToolbarViews_ViewBinding<T extends SotelContactSetupFragment.ToolbarViews>
  implements Unbinder
{
  private View backButtonView;
  private View clearButtonView;
  protected T target;
  private View validateButtonView;

  /**
   * Each required view is looked up in source, cast into the holder field, kept here for unbind,
   * and given a debouncing listener that calls the holder method. A missing or wrongly typed view
   * makes findRequiredView or castView fail while the binding is being constructed.
   */
  public SotelContactSetupFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source)
  {
    this.target = target;
    View view = finder.findRequiredView(source, R.id.toolbar_back, "field 'mToolBarBack' and method 'back'");
    target.mToolBarBack = finder.castView(view, R.id.toolbar_back, "field 'mToolBarBack'", ImageView.class);
    this.backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.back();
      }
    });
    View validateView = finder.findRequiredView(source, R.id.toolbar_validate, "field 'mToolBarValidate' and method 'next'");
    target.mToolBarValidate = finder.castView(validateView, R.id.toolbar_validate, "field 'mToolBarValidate'", TintableImageView.class);
    this.validateButtonView = validateView;
    validateView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.next();
      }
    });
    View clearView = finder.findRequiredView(source, R.id.toolbar_clear, "field 'mToolBarClear' and method 'clear'");
    target.mToolBarClear = finder.castView(clearView, R.id.toolbar_clear, "field 'mToolBarClear'", TintableImageView.class);
    this.clearButtonView = clearView;
    clearView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.clear();
      }
    });
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    // A second unbind finds target already null and throws, so a binding can be unbound only once.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.mToolBarBack = null;
    target.mToolBarValidate = null;
    target.mToolBarClear = null;
    // The listeners are removed as well, because each one captures target and would otherwise keep
    // the holder reachable from the views.
    this.backButtonView.setOnClickListener(null);
    this.backButtonView = null;
    this.validateButtonView.setOnClickListener(null);
    this.validateButtonView = null;
    this.clearButtonView.setOnClickListener(null);
    this.clearButtonView = null;
    this.target = null;
  }
}
