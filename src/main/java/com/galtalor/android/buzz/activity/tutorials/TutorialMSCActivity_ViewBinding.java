/*
 * Gives the tutorial activity its pager layout, page indicator and logo from the required ids, and
 * unbind() sets them and the target back to null. A second unbind throws, because the target is
 * gone by then.
 */
package com.galtalor.android.buzz.activity.tutorials;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.ifttt.sparklemotion.SparkleViewPagerLayout;
import com.viewpagerindicator.UnderlinePageIndicator;

public class TutorialMSCActivity_ViewBinding<T extends TutorialMSCActivity> implements Unbinder {
  protected T target;

  public TutorialMSCActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.pagerLayout = finder.findRequiredViewAsType(source, R.id.view_pager_layout, "field 'pagerLayout'", SparkleViewPagerLayout.class);
    target.pageIndicator = finder.findRequiredViewAsType(source, R.id.page_indicator, "field 'pageIndicator'", UnderlinePageIndicator.class);
    // The logo is looked up last here, so a missing page_0_logo fails only after the pager fields
    // are set.
    target.mLogo = finder.findRequiredViewAsType(source, R.id.page_0_logo, "field 'mLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pagerLayout = null;
    target.pageIndicator = null;
    target.mLogo = null;

    this.target = null;
  }
}
