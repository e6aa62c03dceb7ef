/*
 * Shows a screen that points the user to another app: the download button opens that app's store
 * listing, and the know-more link opens a web page in a Custom Tab. onPrepareView inflates the
 * layout, binds the views, adjusts them when ApplicationConfig.isAllInOneManageable() is true, and
 * builds the Custom Tabs intent that onKnowMore reuses. The close button and any SiteAlarmUpdate
 * event from the event bus both leave the screen through onBackPressedSafe.
 */
package com.galtalor.android.buzz.activity.migration;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.common.ApplicationConfig;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.websocket.WsEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MigrationActivity extends GaltalorActivity {

    /**
     * Built once at the end of onPrepareView. onKnowMore dereferences it, so it must not run
     * before onPrepareView has completed.
     */
    private CustomTabsIntent customTabsIntent;

	@BindView(R.id.btn_download)
	AppCompatButton downloadButton;

	@BindView(R.id.know_more)
	TextView knowMore;

    @Override
    protected void onPrepareView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_migration);

        ToolbarHelper.setToolbar(this);
		ToolbarHelper.addComponent(this, R.layout.toolbar_close);
		// Binding has to come after setContentView, because the bound views are looked up in the
		// inflated layout. Until then downloadButton and knowMore are null.
		ButterKnife.bind(this);

		// In this mode the download button is removed from the layout with GONE, and the layout
		// gravity of knowMore is reassigned.
		if (ApplicationConfig.isAllInOneManageable()) {
			downloadButton.setVisibility(View.GONE);
			// The cast assumes that the parent of knowMore is a LinearLayout. Any other parent
			// would throw ClassCastException here.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) knowMore.getLayoutParams();
			lp.gravity = 5;
			knowMore.setLayoutParams(lp);
		}

        // Sets a white toolbar and lets the URL bar hide on scroll. The built intent is stored
        // instead of being rebuilt on each click.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(getResources().getColor(android.R.color.white));
        builder.enableUrlBarHiding();
        customTabsIntent = builder.build();
    }

	@Override
	protected boolean shouldUseEventBus() {
		// Returning true opts into the base activity's event bus handling, and onAlarm below is
		// this screen's subscriber.
		return true;
	}

	@Override
	protected boolean shouldUseWebsocket() {
		return true;
	}

	@OnClick(R.id.btn_download)
    public void onDownloadApp() {
        // Delegates to updateUpNavButton, which opens the store listing as described on that
        // method.
        updateUpNavButton();
    }

    @OnClick(R.id.know_more)
    public void onKnowMore() {
        customTabsIntent.launchUrl(this, Uri.parse(getString(R.string.app_migration_sp_knowmore_url)));
    }
	@OnClick(R.id.toolbar_close_button)
    public void onClose() {
		onBackPressedSafe();
    }

    /**
     * Opens the store page for com.galtalor.android.mss. It uses the Play Store app if one resolves
     * the market link, and otherwise falls back to the web page.
     */
    private void updateUpNavButton() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.galtalor.android.mss"));

        // Stays false unless a resolving activity belongs to com.android.vending. An empty query
        // result also leaves it false.
        boolean storePresent = false;
        for (ResolveInfo resolveActivity : getPackageManager().queryIntentActivities(intent, 0)) {
            if (resolveActivity.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                ActivityInfo activityInfo = resolveActivity.activityInfo;
                ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);

                // These flags launch the store in its own task. Setting the component makes the
                // intent explicit, so no app chooser appears.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);

                startActivity(intent);
                storePresent = true;
                // Stops at the first matching activity so that the store is started only once.
                break;
            } else {
                continue;
            }
        }

        if (!storePresent) {
            // Play store not found, fallback to browser
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.galtalor.android.mss"));
            startActivity(intent);
        }
    }

	/**
	 * Delivered on the main thread, so onBackPressedSafe runs on the UI thread. Any site alarm
	 * update closes this screen.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlarm(WsEvent.SiteAlarmUpdate alarm) {
		onBackPressedSafe();
    }
}
