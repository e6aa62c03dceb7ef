/*
 * Binds a SignUpFragment by building its view binding from the source's context, passing resources
 * and theme so the bound colours and strings can be resolved.
 */
package com.galtalor.android.buzz.startup.somfy;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class SignUpFragment_ViewBinder implements ViewBinder<SignUpFragment> {
  @Override
  public Unbinder bind(Finder finder, SignUpFragment target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new SignUpFragment_ViewBinding<>(target, finder, source, res, theme);
  }
}
