/*
 * ButterKnife entry point for the plug fragment. It reads Resources and the Theme from the
 * source's Context so that the binding can resolve the red and black color resources as well as
 * views.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceSettingsPlugFragment_ViewBinder implements ViewBinder<DeviceSettingsPlugFragment> {
  @Override public Unbinder bind(Finder finder, DeviceSettingsPlugFragment target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new DeviceSettingsPlugFragment_ViewBinding<>(target, finder, source, res, theme);
  }
}
