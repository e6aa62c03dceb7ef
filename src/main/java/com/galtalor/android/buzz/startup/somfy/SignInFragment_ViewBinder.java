/*
 * Binds SignInFragment's fields and click handlers by returning a new SignInFragment_ViewBinding
 * for the given target, finder and source.
 */
package com.galtalor.android.buzz.startup.somfy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

//CHECKSTYLE:OFF
public final class SignInFragment_ViewBinder implements ViewBinder<SignInFragment> {
  @Override
  public Unbinder bind(Finder finder, SignInFragment target, Object source) {
    return new SignInFragment_ViewBinding<>(target, finder, source);
  }
}
