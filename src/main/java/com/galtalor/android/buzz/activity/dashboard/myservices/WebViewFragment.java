/*
 * Shows a payment page in a WebView and turns the page's outcome into navigation. The URL comes
 * from the arguments set by getFragment; WebViewHelper.loadFreshUrl loads it and reports errors,
 * an OK title and each URL through the listener. An error shows FailChangeOfferFragment; an OK
 * title shows SuccessChangeOfferFragment inside ServicesActivity or goes back inside
 * DashboardActivity.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.video.mylibraryvideo.core.utils.WebViewHelper;

public class WebViewFragment extends GaltalorFragment{

  @BindView(R.id.services_pay_webview) WebView mWebView;

  @Nullable
  @Override
  public View onCreateView( LayoutInflater inflater,  @Nullable ViewGroup container,
       @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_services_payment_webview, container, false);
    ButterKnife.bind(this, v);

    // Expects the arguments set by getFragment; a null or empty URL loads nothing and leaves the
    // view blank.
    String paymentUrl = getArguments().getString("service_payment_url");

    if (!TextUtils.isEmpty(paymentUrl)) {
      WebViewHelper.loadFreshUrl(mWebView, paymentUrl, new WebViewHelper.WebViewHelperListener() {
        @Override
        public void onPageFinished() {

        }

        @Override
        public void onError() {

          // The checks keep a late callback from acting on a detached fragment or on a host that
          // is not ServicesActivity.
          if (getActivity() != null && isAdded() && getActivity() instanceof ServicesActivity) {
            ServicesActivity activity = (ServicesActivity) getActivity();
            activity.changeFragment(new FailChangeOfferFragment());
          }
        }

        @Override
        public void onTitleOkReceived() {

          // Inside DashboardActivity the OK result just goes back; inside ServicesActivity it
          // shows the success screen.
          if (getActivity() != null && isAdded()) {
            if (getActivity() instanceof DashboardActivity) {
              getGaltalorActivity().onBackPressedSafe();
            } else if (getActivity() instanceof ServicesActivity) {
              ServicesActivity activity = (ServicesActivity) getActivity();
              activity.changeFragment(new SuccessChangeOfferFragment());
            }
          }

        }

        @Override
        public boolean overrideUrlAndRedirect(String url) {
          // True means the URL was handed to an external viewer through ACTION_VIEW; false lets
          // the WebView load it itself.
          boolean overrideUrl = false;
          if (url.contains("vendor.example")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
            overrideUrl = true;
          }
          return overrideUrl;
        }
      });
    }

    return v;
  }

  /**
   * Factory that stores the URL under the key that onCreateView reads.
   */
  public static Fragment getFragment(String url) {
    Fragment fragment = new WebViewFragment();
    Bundle b = new Bundle();
    b.putString("service_payment_url", url);
    fragment.setArguments(b);

    return fragment;
  }
}
