/*
 * Builds the view binding for the extender fragment, first getting a context from the source
 * through the finder so its resources and theme can be passed to the binding constructor along
 * with the target.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceSettingsExtenderFragment_ViewBinder implements ViewBinder<DeviceSettingsExtenderFragment> {
  @Override
  public Unbinder bind(Finder finder, DeviceSettingsExtenderFragment target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new DeviceSettingsExtenderFragment_ViewBinding<>(target, finder, source, res, theme);
  }
}
