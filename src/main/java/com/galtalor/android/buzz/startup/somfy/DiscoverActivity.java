/*
 * Shows an informational screen with the app version, links that open web pages named in string
 * resources, and a button to a tutorial. onPrepareView builds the layout and toolbar, then binds
 * views so the click handlers below are wired. Leaving through the toolbar or through back slides
 * the screen down.
 */
package com.galtalor.android.buzz.startup.somfy;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.activity.tutorials.TutorialMHAActivity;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;

public class DiscoverActivity extends GaltalorActivity
{
	@BindView(R.id.txt_version)
	TextView mTextVersion;

	@Override
	protected boolean shouldNeedValidSession()
	{
		return false;
	}

	@Override
	protected void onPrepareView(@Nullable final Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_somfy_discover);

		ToolbarHelper.startNewToolbar(this);

		ToolbarHelper.addComponent(this, R.layout.toolbar_clear);

		ToolbarHelper.endNewToolbar(this);

		// Binding runs after the toolbar component is added because the binding looks up
		// R.id.toolbar_clear as a required view and would throw if it were missing.
		ButterKnife.bind(this);

		//fill the version
		try
		{
			// Reads this package's own info, with flags 0 requesting no extra data; if the lookup
			// fails, the version line is left empty.
			final PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			mTextVersion.setText(getString(R.string.versioning, pinfo.versionName, String.valueOf(pinfo.versionCode)) + " - 27");
		}
		catch(PackageManager.NameNotFoundException e)
		{
			//this shouldn't even happen.
			mTextVersion.setText("");
		}

	}

	@OnClick(R.id.toolbar_clear)
	public void clear()
	{
		onBackPressedSafe();
	}

	@OnClick(R.id.bloc_one)
	public void discoverOne()
	{
		// Each block opens its URL from resources with ACTION_VIEW, leaving the choice of app to
		// the system.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.start_page_discover_sp_discoverOne_url))));
	}

	@OnClick(R.id.bloc_mha)
	public void discoverMHA()
	{
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.start_page_discover_sp_discoverHomeAlarm_url))));
	}

	@OnClick(R.id.bloc_mss)
	public void discoverMSC()
	{
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.start_page_discover_sp_discoverCamera_url))));
	}

	@OnClick(R.id.explore)
	public void explore()
	{
		startActivity(new Intent(this, TutorialMHAActivity.class));
	}

	@Override
	protected boolean onBackPressedDelegate()
	{
		finish();
		// This transition mirrors the one HomeFragment.discover uses to open the screen, so the
		// screen leaves downward.
		overridePendingTransition(R.anim.long_fade_in, R.anim.exit_to_bottom);
		return true;
	}
}
