/*
 * Binds the site chooser widget from the given source into the no-site toolbar holder, and clears
 * that field again on unbind.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.SiteChooserWidget;

public class NoSiteFragment$ToolbarViews_ViewBinding<T extends NoSiteFragment.ToolbarViews>
    implements Unbinder {
  protected T target;

  public NoSiteFragment$ToolbarViews_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mSiteChooser = finder.findRequiredViewAsType(source, R.id.toolbar_site_chooser, "field 'mSiteChooser'", SiteChooserWidget.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSiteChooser = null;

    this.target = null;
  }
}
