/*
 * Sets the site chooser field of a toolbar views holder from the source and clears it on unbind.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.SiteChooserWidget;

public class NoDeviceFragment$ToolbarViews_ViewBinding<T extends NoDeviceFragment.ToolbarViews> implements Unbinder {
  protected T target;

  public NoDeviceFragment$ToolbarViews_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mSiteChooser = finder.findRequiredViewAsType(source, R.id.toolbar_site_chooser, "field 'mSiteChooser'", SiteChooserWidget.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the field is cleared the target is nulled, so a second unbind call throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSiteChooser = null;

    this.target = null;
  }
}
