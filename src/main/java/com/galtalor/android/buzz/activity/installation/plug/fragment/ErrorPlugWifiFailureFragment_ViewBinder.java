/*
 * Creates the view binding for ErrorPlugWifiFailureFragment when ButterKnife binds it, handing the
 * target, finder and source to ErrorPlugWifiFailureFragment_ViewBinding.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ErrorPlugWifiFailureFragment_ViewBinder implements ViewBinder<ErrorPlugWifiFailureFragment> {
  @Override public Unbinder bind(Finder finder, ErrorPlugWifiFailureFragment target, Object source) {
    return new ErrorPlugWifiFailureFragment_ViewBinding(target, finder, source);
  }
}
