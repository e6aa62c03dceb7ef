/*
 * Shows the page named by the "url" intent extra in a WebView, and forwards its lifecycle to the
 * host facade through resume and pause notices and websocket start and stop requests. When the
 * host supports intrusion management, it also forwards start, stop, resume and back presses to an
 * intrusion manager. The page is loaded through WebViewHelper behind a loading indicator that both
 * the finish and error callbacks dismiss. The activity closes itself when there is no URL, when
 * the toolbar back icon is tapped, or when the helper reports onTitleOkReceived.
 */
package com.galtalor.video.mylibraryvideo.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galtalor.video.mylibraryvideo.R;
import com.galtalor.video.mylibraryvideo.core.utils.WebViewHelper;
import com.galtalor.video.mylibraryvideo.facade.CameraPlayerFacade;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WebViewActivity extends AppCompatActivity {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// CONSTANTS /////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static final String BUNDLE_URL = "url";


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// VARIABLES /////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private WebView webView;
    /**
     * Created only when the host supports intrusion management. Every later use sits behind the
     * same supportIntrusionManagement check, so that answer must not change during the activity's
     * life.
     */
    private CameraAlarmIntrusionManager intrusionManager;


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// LIFECYCLE /////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String startUrl = getIntent().getStringExtra(BUNDLE_URL);
        // A null or empty URL closes the activity immediately, before any layout is set.
        if (TextUtils.isEmpty(startUrl)) {
            finish();
        }
        else {
            if (!CameraPlayerFacade.getHost().hasActiveUser()) {
                // Without an active user, the host handles the failure and onCreate returns before
                // the layout is inflated.
                CameraPlayerFacade.getHost().handleUnexpectedFailure(this);
                return;
            }

            setContentView(R.layout.activity_camera_webview);

            if (CameraPlayerFacade.getHost().supportIntrusionManagement()) {
                intrusionManager = new CameraAlarmIntrusionManager(this, CameraPlayerFacade.getHost().getIntrusionManagerHelper());
            }

            webView = (WebView) findViewById(R.id.webview);

            // The back handler is wired only when the layout contains both the toolbar and its
            // back icon.
            if (findViewById(R.id.toolbar) != null) {
                ImageView back = (ImageView) findViewById(R.id.toolbar_back);
                if (back != null) {
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            }

            // The loading indicator shown here is dismissed by either onPageFinished or onError
            // below, so it is cleared on both outcomes.
            CameraPlayerFacade.getHost().displayLoading(this);

            WebViewHelper.loadFreshUrl(webView, startUrl, new WebViewHelper.WebViewHelperListener() {
                @Override
                public void onPageFinished() {
                    CameraPlayerFacade.getHost().dismissLoading();
                }

                @Override
                public void onError() {
                    CameraPlayerFacade.getHost().dismissLoading();
                }

                @Override
                public void onTitleOkReceived() {
                    // This callback closes the activity.
                    WebViewActivity.this.finish();
                }

                @Override
                public boolean overrideUrlAndRedirect(String stringUrl) {
                    return false;
                }
            });
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with the Calligraphy wrapper so that library can apply its
        // font handling to views inflated in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        CameraPlayerFacade.getHost().notifyActivityResumed(this);

        if (CameraPlayerFacade.getHost().supportIntrusionManagement()) {
            intrusionManager.refresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CameraPlayerFacade.getHost().notifyActivityPaused(this);
    }

    @Override
    public void onBackPressed() {
        // The intrusion manager gets the back press first; default back handling runs only when it
        // returns false or intrusion management is unsupported.
        if (!CameraPlayerFacade.getHost().supportIntrusionManagement() || !intrusionManager.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The websocket is started before the intrusion manager's start hook.
        CameraPlayerFacade.getHost().requireWebSocketStart(this);
        if (CameraPlayerFacade.getHost().supportIntrusionManagement()) {
            intrusionManager.onActivityStart();
        }
    }

    @Override
    protected void onStop() {
        // onStop tears down in the reverse order of onStart: the intrusion manager first, then the
        // websocket, then super.
        if (CameraPlayerFacade.getHost().supportIntrusionManagement()) {
            intrusionManager.onActivityStop();
        }
        CameraPlayerFacade.getHost().requireWebSocketStop(this);

        super.onStop();
    }

}
