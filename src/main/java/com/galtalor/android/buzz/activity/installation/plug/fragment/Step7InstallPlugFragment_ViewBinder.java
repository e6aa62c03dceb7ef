/*
 * Binds the views of Step7InstallPlugFragment by creating a Step7InstallPlugFragment_ViewBinding
 * for the target, finder and source, returned as its Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step7InstallPlugFragment_ViewBinder
    implements ViewBinder<Step7InstallPlugFragment> {
  @Override
  public Unbinder bind(Finder finder, Step7InstallPlugFragment target, Object source) {
    return new Step7InstallPlugFragment_ViewBinding<>(target, finder, source);  }
}
