/*
 * Binds the tutorial screen's logo, pager layout and page indicator into the target's fields, and
 * unbind() nulls the three and the target. No clicks are wired, so no views are kept for
 * unbinding.
 */
package com.galtalor.android.buzz.activity.tutorials;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.ifttt.sparklemotion.SparkleViewPagerLayout;
import com.viewpagerindicator.UnderlinePageIndicator;

public class TutorialMHAActivity_ViewBinding<T extends TutorialMHAActivity> implements Unbinder {
  protected T target;

  public TutorialMHAActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mLogo = finder.findRequiredViewAsType(source, R.id.page_0_logo, "field 'mLogo'", ImageView.class);
    // view_pager_layout and page_indicator must be a SparkleViewPagerLayout and an
    // UnderlinePageIndicator; the type check fails for any other widget.
    target.pagerLayout = finder.findRequiredViewAsType(source, R.id.view_pager_layout, "field 'pagerLayout'", SparkleViewPagerLayout.class);
    target.pageIndicator = finder.findRequiredViewAsType(source, R.id.page_indicator, "field 'pageIndicator'", UnderlinePageIndicator.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLogo = null;
    target.pagerLayout = null;
    target.pageIndicator = null;

    this.target = null;
  }
}
