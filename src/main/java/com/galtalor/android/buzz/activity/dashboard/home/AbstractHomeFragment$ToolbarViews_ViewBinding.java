/*
 * Connects a ToolbarViews holder to views found in its source. The site chooser must exist. The
 * toolbar_view button is optional and, when present, gets a debounced click listener that calls
 * the holder's view method. unbind reverses both steps and may run only once.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.SiteChooserWidget;

public class AbstractHomeFragment$ToolbarViews_ViewBinding<T extends AbstractHomeFragment.ToolbarViews> implements Unbinder {
  protected T target;

  private View toolbarView;

  public AbstractHomeFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.siteChooser = finder.findRequiredViewAsType(source, R.id.toolbar_site_chooser, "field 'siteChooser'", SiteChooserWidget.class);
    View view;
    // The lookup is optional because initToolbar adds the toolbar_view layout only when hasCamera
    // is true. A null result skips the listener, and unbind then skips its cleanup.
    view = finder.findOptionalView(source, R.id.toolbar_view);
    if (view != null) {
      toolbarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.view();
        }
      });
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.siteChooser = null;

    if (toolbarView != null) {
      toolbarView.setOnClickListener(null);
      toolbarView = null;
    }

    this.target = null;
  }
}
