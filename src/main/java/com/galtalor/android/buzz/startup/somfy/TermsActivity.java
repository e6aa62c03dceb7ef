/*
 * Shows the legal terms page, loaded from a URL string resource, in a WebView under a toolbar with
 * a title and a close control. The page's title becomes the toolbar title, and a progress bar
 * tracks loading until it reaches 100. Back and the close control both finish the activity with an
 * exit animation.
 */
package com.galtalor.android.buzz.startup.somfy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;

public class TermsActivity extends GaltalorActivity {

	@BindView(R.id.progress)
    ProgressBar mProgress;
	@BindView(R.id.webview)
    WebView mWebView;


	@Override
	protected void onPrepareView(@Nullable final Bundle savedInstanceState) {
		setContentView(R.layout.activity_somfy_terms);

		ToolbarHelper.startNewToolbar(this);
		ToolbarHelper.addComponent(this, R.layout.toolbar_simple_title);
		ToolbarHelper.addComponent(this, R.layout.toolbar_clear);
		ToolbarHelper.endNewToolbar(this);

		ButterKnife.bind(this);

		// Visible from the start so loading shows before the first progress callback; hidden once
		// progress reaches 100.
		mProgress.setVisibility(View.VISIBLE);

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(final WebView view, final String title) {
				super.onReceivedTitle(view, title);
				ToolbarHelper.setToolbarTitle(TermsActivity.this, title);
			}

            @Override
            public void onProgressChanged(final WebView view, final int progress) {
				super.onProgressChanged(view, progress);
				mProgress.setProgress(progress);
				if (progress >= 100) {
					mProgress.setVisibility(View.GONE);
				}
            }
        });
        mWebView.loadUrl(getString(R.string.start_page_signup_legal_url));
	}


	@Override
	protected boolean shouldNeedValidSession() {
		// Returns false so the page can open from sign-up, before any session exists.
		return false;
	}


	@OnClick(R.id.toolbar_clear)
	public void clear() {
		onBackPressedSafe();
	}


	@Override
	protected boolean onBackPressedDelegate() {
		finish();
		// These animations mirror those used when the sign-up screen opened it, so the page slides
		// back down.
		overridePendingTransition(R.anim.long_fade_in, R.anim.exit_to_bottom);
		return true;
	}

}
