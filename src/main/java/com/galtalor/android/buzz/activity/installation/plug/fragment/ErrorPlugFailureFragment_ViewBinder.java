/*
 * Creates the view binding for ErrorPlugFailureFragment when ButterKnife binds it, handing the
 * target, finder and source to ErrorPlugFailureFragment_ViewBinding.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ErrorPlugFailureFragment_ViewBinder implements ViewBinder<ErrorPlugFailureFragment> {
  @Override public Unbinder bind(Finder finder, ErrorPlugFailureFragment target, Object source) {
    return new ErrorPlugFailureFragment_ViewBinding(target, finder, source);
  }
}
