/*
 * Extends the home binding with the camera list and with resources read once at bind time: a grey
 * colour resolved against the given theme and two monitoring state titles. Subclasses pass res and
 * theme through.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;

import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.galtalor.android.buzz.R;

public class AbstractMSCFragment_ViewBinding<T extends AbstractMSCFragment> extends AbstractHomeFragment_ViewBinding<T> {
  public AbstractMSCFragment_ViewBinding(T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    super(target, finder, source);

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.list_camera, "field 'mRecyclerView'", RecyclerView.class);

    target.mColorGreyMedium = Utils.getColor(res, theme, R.color.grey_medium);
    target.mMonitoringActivated = res.getString(R.string.DashboardMSC_state_title1);
    target.mMonitoringDeactivated = res.getString(R.string.DashboardMSC_state_title2);
  }

  @Override
  public void unbind() {
    // Captured before super.unbind nulls this.target, so the camera list field can still be
    // cleared afterwards. The colour and string fields are left unchanged.
    T target = this.target;

    super.unbind();

    target.mRecyclerView = null;
  }
}
