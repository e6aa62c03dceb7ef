package com.galtalor.video.mylibraryvideo.core.utils;

import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads a page into a WebView and reports its outcome. A page titled "OK" marks the end of the
 * web flow (for example a payment or a login that succeeded).
 */
public class WebViewHelper {

    public interface WebViewHelperListener {
        void onPageFinished();

        void onError();

        void onTitleOkReceived();

        /** Returning true means the URL was handled and the WebView does not load it. */
        boolean overrideUrlAndRedirect(String url);
    }

    /**
     * Drops the WebView's cache and history first, so the page is fetched again rather than
     * replayed.
     */
    public static void loadFreshUrl(WebView webView, String url, final WebViewHelperListener listener) {
        webView.clearCache(true);
        webView.clearHistory();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return listener.overrideUrlAndRedirect(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished();
            }

            // Reached for the main page only; errors of sub-resources do not count.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onError();
            }

            // An error answer to the page itself (e.g. a payment refused) ends the web flow as failed.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                if (request.isForMainFrame()) listener.onError();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (title != null && "OK".equalsIgnoreCase(title.trim())) {
                    listener.onTitleOkReceived();
                }
            }
        });
        webView.loadUrl(url);
    }
}
