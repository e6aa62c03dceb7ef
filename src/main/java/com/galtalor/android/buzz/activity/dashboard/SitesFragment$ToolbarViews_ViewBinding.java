/*
 * Looks up the site chooser widget in the toolbar views and stores it on the ToolbarViews target,
 * with a required, type-checked lookup. unbind drops that reference and the target, and a second
 * call throws IllegalStateException.
 */
package com.galtalor.android.buzz.activity.dashboard;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.SiteChooserWidget;

public class SitesFragment$ToolbarViews_ViewBinding<T extends SitesFragment.ToolbarViews> implements Unbinder {
  protected T target;

  public SitesFragment$ToolbarViews_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mSiteChooser = finder.findRequiredViewAsType(source, R.id.toolbar_site_chooser, "field 'mSiteChooser'", SiteChooserWidget.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSiteChooser = null;

    this.target = null;
  }
}
