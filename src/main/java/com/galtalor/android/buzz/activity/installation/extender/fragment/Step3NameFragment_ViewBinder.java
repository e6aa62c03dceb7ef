/*
 * Connects Step3NameFragment to its view binding: bind wraps the target, the finder and the source
 * view in a new Step3NameFragment_ViewBinding, and returns it as the Unbinder that later undoes
 * the binding.
 */
package com.galtalor.android.buzz.activity.installation.extender.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Step3NameFragment_ViewBinder implements ViewBinder<Step3NameFragment> {
  @Override public Unbinder bind(Finder finder, Step3NameFragment target, Object source) {
    return new Step3NameFragment_ViewBinding<>(target, finder, source);
  }
}
