/*
 * Creates the HelpCardDialog_ViewBinding that attaches the card's annotated views and click
 * handlers from the source; the returned Unbinder releases them.
 */
package com.galtalor.android.buzz.common.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HelpCardDialog_ViewBinder implements ViewBinder<HelpCardDialog> {
  @Override public Unbinder bind(Finder finder, HelpCardDialog target, Object source) {
    return new HelpCardDialog_ViewBinding<>(target, finder, source);
  }
}
