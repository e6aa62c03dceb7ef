/*
 * Wires the toolbar's validate view to ToolbarViews.validate and later undoes that wiring. The
 * constructor looks up the view in source, keeps a reference to it and installs a debouncing click
 * listener. unbind detaches the listener and drops both references, and a second unbind throws
 * because target is already null.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.calendar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AddCalendarEntrySettingsFragment$ToolbarViews_ViewBinding<T extends AddCalendarEntrySettingsFragment.ToolbarViews>
  implements Unbinder
{
  protected T target;
  private View viewToolbarValidate;
  
  public AddCalendarEntrySettingsFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source)
  {
    this.target = target;
    View view = finder.findRequiredView(source, R.id.toolbar_validate, "method 'validate'");
    viewToolbarValidate = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.validate();
      }
    });
  }
  
  @Override
  public void unbind()
  {
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    viewToolbarValidate.setOnClickListener(null);
    viewToolbarValidate = null;
    target = null;
  }
}
