/*
 * Attaches a debounced click listener to the toolbar back view that calls the target's back(), and
 * keeps the view and target so that unbind can detach the listener and release both references.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.alexa;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AlexaSetupFragment$ToolbarViews_ViewBinding<T extends AlexaSetupFragment.ToolbarViews>
  implements Unbinder
{
  protected T target;
  private View backView;
  
  public AlexaSetupFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source)
  {
    this.target = target;
    // The lookup fails if toolbar_back is absent, and the quoted text names the bound method in
    // that error.
    View view = finder.findRequiredView(source, R.id.toolbar_back, "method 'back'");
    this.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.back();
      }
    });
  }
  
  @Override
  public void unbind()
  {
    // Clearing target on the first unbind makes any repeated call throw.
    if (this.target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.backView.setOnClickListener(null);
    this.backView = null;
    this.target = null;
  }
}
