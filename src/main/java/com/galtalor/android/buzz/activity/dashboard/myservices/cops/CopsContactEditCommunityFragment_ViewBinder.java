/*
 * Supplies ButterKnife's binding for the fragment: bind passes target, finder and source to a new
 * fragment ViewBinding and returns it as the Unbinder that releases the bound views.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CopsContactEditCommunityFragment_ViewBinder implements ViewBinder<CopsContactEditCommunityFragment> {
  @Override
  public Unbinder bind(Finder finder, CopsContactEditCommunityFragment target, Object source) {
    return new CopsContactEditCommunityFragment_ViewBinding<>(target, finder, source);
  }
}
