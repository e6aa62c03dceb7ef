/*
 * Builds the ButterKnife binding for InstallationAdviceFragmentTabs. The finder gets a Context
 * from the source, and that context's Resources go with the target, finder and source into the
 * generated binding, which is returned as the Unbinder.
 */
package com.galtalor.android.buzz.activity.installation.advice;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InstallationAdviceFragmentTabs_ViewBinder implements ViewBinder<InstallationAdviceFragmentTabs> {
  @Override
  public Unbinder bind(Finder finder, InstallationAdviceFragmentTabs target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new InstallationAdviceFragmentTabs_ViewBinding<InstallationAdviceFragmentTabs>(target, finder, source, res);
  }
}
