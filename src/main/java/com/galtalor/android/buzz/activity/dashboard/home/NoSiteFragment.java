/*
 * Shows the dashboard screen for a user who has no site. It inflates the layout and builds a
 * toolbar holding a site chooser. It refreshes that chooser once the view is ready, and opens the
 * product installation choice screen when the add button is tapped. The toolbar views are bound
 * apart from the fragment's own views, through the ToolbarViews holder.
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

public class NoSiteFragment extends GaltalorFragment implements HomeDashboardInterface {
	private ToolbarViews toolbarViews = new ToolbarViews();

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View res = inflater.inflate(R.layout.fragment_dashboard_no_site, container, false);
		ButterKnife.bind(this, res);

		ToolbarHelper.startNewToolbar(getActivity());
		ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_site_title_chooser);
		ToolbarHelper.endNewToolbar(getActivity());
		// Must come after endNewToolbar, so the site chooser already exists in the activity's
		// toolbar when it is bound into toolbarViews.
		ToolbarHelper.inject(toolbarViews, getActivity());

		return res;
	}

	@Override
	protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
		super.onViewCreatedSafe(view, savedInstanceState, currentSession);
		// Relies on the injection in onCreateView having filled mSiteChooser.
		toolbarViews.mSiteChooser.refresh();
	}

	@OnClick(R.id.add)
	public void add() {
		startActivity(new Intent(getActivity(), ProductInstallationChoiceActivity.class));
	}

	class ToolbarViews {
		@BindView(R.id.toolbar_site_chooser) SiteChooserWidget mSiteChooser;
	}
}
