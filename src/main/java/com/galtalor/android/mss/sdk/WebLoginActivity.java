/*
 * Runs an OAuth authorization-code login in a WebView and returns the outcome to the caller as
 * RESULT_LOGIN_OK or RESULT_LOGIN_ERROR. onCreate builds the authorize URL from the environment
 * and client id. It wipes cookies, cache and history so no earlier session is reused, and shows a
 * loading dialog until a page finishes. CustomWebViewClient watches every navigation; once one
 * starts with the redirect URI, the code from that URL is passed to fetchDevices and the activity
 * finishes with the result.
 */
package com.galtalor.android.mss.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class WebLoginActivity extends AppCompatActivity
{
	public static final int RESULT_LOGIN_OK    = 20;
	public static final int RESULT_LOGIN_ERROR = 21;
	/**
	 * Key of the GaltalorError extra on error results; after a failed fetch it carries whatever
	 * error the callback received, which can be null.
	 */
	public static final String EXTRA_ERROR = "error";

	private LoadingDialog loadingDialog;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galtalor_sdk_activity_weblogin);

		// Build URL
		WebView webView = (WebView) findViewById(R.id.webview);
		// Stays empty if encoding fails, which sends an empty redirect_uri; UTF-8 is always
		// available, so that branch does not normally run.
		String redirectUriEncoded = "";
		try
		{
			redirectUriEncoded = URLEncoder.encode(Galtalor.getEnvironment().getRedirectUri(), "utf-8");
		}
		catch(UnsupportedEncodingException e)
		{
			GaltalorLog.errorWithThrowable("Galtalor", "Error when encoding " + Galtalor.getEnvironment().getRedirectUri(), e);
		}
		String url = Galtalor.getEnvironment().getApiUrl() + "/oauth/v2/auth?grant_type=authorization_code&client_id=" + Galtalor.getClientId() + "&redirect_uri=" + redirectUriEncoded + "&response_type=code&scope=" + Galtalor.getEnvironment().getApiScope();

		// Create loading dialog
		loadingDialog = (LoadingDialog) getSupportFragmentManager().findFragmentByTag("load");
		// After recreation the dialog fragment is restored under the same tag, so it is reused
		// instead of a second one being stacked.
		if (loadingDialog == null)
		{
			loadingDialog = new LoadingDialog();
			loadingDialog.show(getSupportFragmentManager(), "load");
		}

		clearCookies();
		webView.clearCache(true);
		webView.clearHistory();
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new CustomWebViewClient());
		webView.loadUrl(url);
	}

	private void clearCookies()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			CookieManager.getInstance().removeAllCookies(null);
		}
		else
		{
			CookieManager.getInstance().removeAllCookie();
		}
	}

	public static class LoadingDialog extends DialogFragment
	{
		@Override
		@Nullable
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			View view = inflater.inflate(R.layout.galtalor_sdk_dialog_loading, container, false);
			if (getDialog() != null && getDialog().getWindow() != null)
			{
				getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			}
			return view;
		}
	}

	class CustomWebViewClient extends WebViewClient
	{
		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			// Dismissal allows state loss because a page can finish loading after the activity
			// state has been saved.
			loadingDialog.dismissAllowingStateLoss();
		}

		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Pre-N overload; both overloads go through handleRedirect, so redirects are handled
			// the same way on every API level.
			return handleRedirect(Uri.parse(url));
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
		{
			return handleRedirect(request.getUrl());
		}

		private boolean handleRedirect(Uri uri)
		{
			boolean processed = false;
			String urlString = uri.toString();
			// The query is left out of the log as it may hold the authorization code
			GaltalorLog.debug("Galtalor", "WebView loading " + uri.buildUpon().clearQuery().build());
			// Prefix match, so a redirect URI of x also matches x?code=abc. Returning true stops
			// the WebView from loading that address.
			if (urlString.startsWith(Galtalor.getEnvironment().getRedirectUri()))
			{
				processed = true;
				UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(urlString);
				String error = urlQuerySanitizer.getValue("error");
				String code = urlQuerySanitizer.getValue("code");
				GaltalorLog.debug("Galtalor", "WebView results : error=" + error + ", code=" + (TextUtils.isEmpty(code) ? "none" : "present"));
				// Success needs an empty error and a non-empty code. Any other combination, such
				// as an error parameter alongside a code, finishes with ERROR_UNAUTHORIZED without
				// calling the API.
				if (TextUtils.isEmpty(error) && !TextUtils.isEmpty(code))
				{
					// The activity stays open until fetchDevices answers; the callback then sets
					// the result and finishes.
					Galtalor.getApiCore().fetchDevices(code, new ApiCallback<JSONObject>()
					{
						@Override
						void onResult(@Nullable JSONObject o, @Nullable GaltalorError err)
						{
							super.onResult(o, err);
							if (o != null && err == null)
							{
								WebLoginActivity.this.setResult(RESULT_LOGIN_OK, null);
							}
							else
							{
								WebLoginActivity.this.setResult(RESULT_LOGIN_ERROR, new Intent().putExtra(EXTRA_ERROR, err));
							}
							WebLoginActivity.this.finish();
						}
					});
				}
				else
				{
					setResult(RESULT_LOGIN_ERROR, new Intent().putExtra(EXTRA_ERROR, GaltalorError.ERROR_UNAUTHORIZED));
					finish();
				}
			}
			return processed;
		}
	}
}
