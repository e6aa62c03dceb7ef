/*
 * Butter Knife ViewBinder for the fragment's ToolbarViews holder: bind returns a new
 * ToolbarViews_ViewBinding built from the target, finder and source, and that Unbinder later
 * releases the toolbar views.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AbstractDeviceSettingFragment$ToolbarViews_ViewBinder implements ViewBinder<AbstractDeviceSettingFragment.ToolbarViews> {
  @Override
  public Unbinder bind(Finder finder, AbstractDeviceSettingFragment.ToolbarViews target, Object source) {
    return new AbstractDeviceSettingFragment$ToolbarViews_ViewBinding<>(target, finder, source);
  }
}
