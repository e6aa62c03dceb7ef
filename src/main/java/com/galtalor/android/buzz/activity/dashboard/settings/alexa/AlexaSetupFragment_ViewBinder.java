/*
 * Entry point for binding the setup fragment: bind builds an AlexaSetupFragment_ViewBinding for
 * the target and returns it as the Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.alexa;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlexaSetupFragment_ViewBinder
  implements ViewBinder<AlexaSetupFragment>
{
  @Override
  public Unbinder bind(Finder finder, AlexaSetupFragment target, Object source)
  {
    return new AlexaSetupFragment_ViewBinding<>(target, finder, source);
  }
}
