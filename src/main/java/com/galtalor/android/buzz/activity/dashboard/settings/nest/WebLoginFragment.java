/*
 * Loads the current site's Nest start page into a WebView and switches to the structure list when
 * the page reports success. onCreateView inflates the layout and builds a toolbar with a title and
 * a back button. onViewCreatedSafe builds the start URL through ApiRequest, shows a progress
 * dialog and loads the page fresh. The listener reveals the WebView and hides the logo when the
 * page finishes, dismisses the dialog on finish or on error, and swaps in StructuresListFragment
 * on onTitleOkReceived.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.Config;
import com.galtalor.android.buzz.core.api.ApiRequest;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.video.mylibraryvideo.core.utils.WebViewHelper;

public class WebLoginFragment extends GaltalorFragment implements GaltalorFragment.OnBackPressedListener {
	class ToolbarViews {
		@OnClick(R.id.toolbar_back)
		public void back() {
			getGaltalorActivity().onBackPressedSafe();
		}
	}

	@BindView(R.id.webview) WebView mWebView;
	@BindView(R.id.logo_nest) ImageView mLogoNest;

	private ToolbarViews toolbarViews = new ToolbarViews();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nest_web_login, container, false);
		ButterKnife.bind(this, view);

		ToolbarHelper.startNewToolbar(getActivity());
		ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
		ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.nestLoginTitle));
		ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_back);
		ToolbarHelper.endNewToolbar(getActivity());
		ToolbarHelper.inject(toolbarViews, getActivity());

		return view;
	}

	@Override
	protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
		super.onViewCreatedSafe(view, savedInstanceState, currentSession);

		String siteID = CurrentSession.getCurrentSite().site_id;

		// The path embeds the site id. For example, site "42" gives "/nest/v1/site/42/start", and
		// the final URL is Config.BASE_URL followed by whatever getUrl returns for that request.
		ApiRequest request = new ApiRequest(0, "/nest/v1/site/" + siteID + "/start", true);
		String url = Config.BASE_URL + request.getUrl(getActivity());

		DialogHelper.displayProgressDialog(getActivity());
		WebViewHelper.loadFreshUrl(mWebView, url, new WebViewHelper.WebViewHelperListener() {
			@Override
			public void onPageFinished() {
				mWebView.setVisibility(View.VISIBLE);
				mLogoNest.setVisibility(View.GONE);
				DialogHelper.dismissProgressDialog();
				// After 5000 ms the view scrolls to twice the reported content height, aiming past
				// the end so it lands at or near the bottom of the page.
				postDelayedSafe(new Runnable() {
					@Override
					public void run() {
						mWebView.scrollTo(0, mWebView.getContentHeight() * 2);
					}
				}, 5000);
			}

			@Override
			public boolean overrideUrlAndRedirect(String url) {
				return false;
			}

			@Override
			public void onError() {
				// Only the dialog is dismissed on error, so the WebView is not revealed and the
				// logo keeps the visibility the layout gave it.
				DialogHelper.dismissProgressDialog();
			}

			@Override
			public void onTitleOkReceived() {
				// The login screen is replaced by the structure list, which loads the site's
				// structures on its own.
				getNestActivity().changeFragment(new StructuresListFragment());
			}
		});
	}

	@Override
	public boolean onBackPressedDelegate() {
		// Back finishes the hosting activity rather than stepping back inside the web page, and
		// returns true to mark the press handled.
		getActivity().finish();
		return true;
	}

	private NestActivity getNestActivity() {
		return (NestActivity)getActivity();
	}
}
