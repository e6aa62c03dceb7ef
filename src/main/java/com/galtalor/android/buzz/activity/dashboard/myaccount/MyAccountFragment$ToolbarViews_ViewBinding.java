/*
 * Binds the toolbar's validate and clear image views into a ToolbarViews target and routes their
 * clicks to next() and clear(); unbind undoes this once and then refuses a second call.
 */
package com.galtalor.android.buzz.activity.dashboard.myaccount;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.TintableImageView;

public class MyAccountFragment$ToolbarViews_ViewBinding<T extends MyAccountFragment.ToolbarViews>
  implements Unbinder
{
  protected T target;
  private View validateView;
  private View clearView;
  
  public MyAccountFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source)
  {
    this.target = target;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and method for that error message.
    View view = finder.findRequiredView(source, R.id.toolbar_validate, "field 'mToolBarValidate' and method 'next'");
    target.mToolBarValidate = finder.castView(view, R.id.toolbar_validate, "field 'mToolBarValidate'", TintableImageView.class);
    this.validateView = view;
    // DebouncingOnClickListener ignores a tap that follows the previous one too closely, so a
    // quick double tap calls next() once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.next();
      }
    });
    View clearButton = finder.findRequiredView(source, R.id.toolbar_clear, "field 'mToolBarClear' and method 'clear'");
    target.mToolBarClear = finder.castView(clearButton, R.id.toolbar_clear, "field 'mToolBarClear'", TintableImageView.class);
    this.clearView = clearButton;
    clearButton.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.clear();
      }
    });
  }
  
  @Override
  public void unbind()
  {
    T target = this.target;
    // target is set to null at the end of a successful unbind, so calling unbind twice throws
    // here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.mToolBarValidate = null;
    target.mToolBarClear = null;
    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // target.
    this.validateView.setOnClickListener(null);
    this.validateView = null;
    this.clearView.setOnClickListener(null);
    this.clearView = null;
    this.target = null;
  }
}
