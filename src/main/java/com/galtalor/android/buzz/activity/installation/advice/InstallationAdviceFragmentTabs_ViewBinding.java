/*
 * Binds the view pager and tab layout of an InstallationAdviceFragmentTabs to its fields, and also
 * loads a title string from the resources passed in.
 */
package com.galtalor.android.buzz.activity.installation.advice;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class InstallationAdviceFragmentTabs_ViewBinding<T extends InstallationAdviceFragmentTabs> implements Unbinder {
  protected T target;

  public InstallationAdviceFragmentTabs_ViewBinding(T target, Finder finder, Object source, Resources res) {
    this.target = target;

    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);

    // The string is read once at bind time, so a later change of configuration does not update it.
    target.mTitleString = res.getString(R.string.pir_advice_title_top);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the view fields are cleared; mTitleString is not a view and stays set.
    target.viewPager = null;
    target.tabLayout = null;

    this.target = null;
  }
}
