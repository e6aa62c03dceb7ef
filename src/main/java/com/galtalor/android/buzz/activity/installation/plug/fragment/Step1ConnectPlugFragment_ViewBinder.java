/*
 * Creates the view binding for Step1ConnectPlugFragment when ButterKnife binds it, handing the
 * target, finder and source to Step1ConnectPlugFragment_ViewBinding.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step1ConnectPlugFragment_ViewBinder implements ViewBinder<Step1ConnectPlugFragment> {
  @Override public Unbinder bind(Finder finder, Step1ConnectPlugFragment target, Object source) {
    return new Step1ConnectPlugFragment_ViewBinding(target, finder, source);
  }
}
