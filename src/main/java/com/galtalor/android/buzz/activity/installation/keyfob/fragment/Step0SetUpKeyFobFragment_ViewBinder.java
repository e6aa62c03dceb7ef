/*
 * Connects Step0SetUpKeyFobFragment to its view binding: bind returns a new
 * Step0SetUpKeyFobFragment_ViewBinding made from the target, the finder and the source view, as
 * the Unbinder that later undoes it.
 */
package com.galtalor.android.buzz.activity.installation.keyfob.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step0SetUpKeyFobFragment_ViewBinder implements ViewBinder<Step0SetUpKeyFobFragment> {
  @Override
  public Unbinder bind(Finder finder, Step0SetUpKeyFobFragment target, Object source) {
    return new Step0SetUpKeyFobFragment_ViewBinding<>(target, finder, source);
  }
}
