/*
 * Creates the AskWhyPopup_ViewBinding that attaches the popup's annotated views and click handlers
 * from the source; the returned Unbinder releases them.
 */
package com.galtalor.android.buzz.common.rate;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AskWhyPopup_ViewBinder implements ViewBinder<AskWhyPopup> {
  @Override public Unbinder bind(Finder finder, AskWhyPopup target, Object source) {
    return new AskWhyPopup_ViewBinding<>(target, finder, source);
  }
}
