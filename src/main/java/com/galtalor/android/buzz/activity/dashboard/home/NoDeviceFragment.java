/*
 * Shows the dashboard for a site with no devices: a site chooser in a newly built toolbar and a
 * button that opens product installation. The chooser lives in the activity toolbar, not the
 * fragment layout. It is therefore bound separately into a holder object, which is filled in
 * onCreateView and used in onViewCreatedSafe.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.installation.ProductInstallationChoiceActivity;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.widget.SiteChooserWidget;
import com.galtalor.android.buzz.core.dao.User;

public class NoDeviceFragment extends GaltalorFragment implements HomeDashboardInterface {

  /**
   * Holds views from the activity toolbar. ToolbarHelper.inject fills it from the activity rather
   * than from the fragment's own view.
   */
  class ToolbarViews {
    @BindView(R.id.toolbar_site_chooser)
    SiteChooserWidget mSiteChooser;
  }

  private ToolbarViews toolbarViews = new ToolbarViews();

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_dashboard_no_device, container, false);
    ButterKnife.bind(this, view);
    // The toolbar is started, given the site-chooser component and ended before inject runs, so
    // the chooser is in place when the holder is filled.
    ToolbarHelper.startNewToolbar(getActivity());
    ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_site_title_chooser);
    ToolbarHelper.endNewToolbar(getActivity());
    ToolbarHelper.inject(toolbarViews, getActivity());
    return view;
  }

  @Override
  protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User user) {
    super.onViewCreatedSafe(view, savedInstanceState, user);
    // mSiteChooser is set at this point because onCreateView filled the holder before this step.
    toolbarViews.mSiteChooser.refresh();
  }

  /**
   * Navigate to installation
   */
  @OnClick(R.id.fragment_no_device_button)
  public void add() {
    startActivity(new Intent(getActivity(), ProductInstallationChoiceActivity.class));
  }
}
