/*
 * Startup screen that shows a spinner while a SplashLoader loads the session, then routes to the
 * next screen and finishes itself. onCreate builds the loader, registers this activity as its
 * listener and calls init. The loader then reports back through the three listener callbacks
 * below, each of which either offers a retry or starts another activity. onDestroy passes the
 * teardown on to the loader.
 */
package com.galtalor.android.buzz.startup.somfy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.startup.SplashLoader;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements SplashLoader.SplashLoaderListener {

    public static final String CALL_FROM_APP = "call_from_app";

    @BindView(R.id.progress_wheel)
    ProgressWheel mProgress;

    private SplashLoader splashLoader;

    /**
     * Builds an intent for this activity with the boolean extra CALL_FROM_APP set to true; the
     * retry button of NoInternetActivity starts it this way.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(CALL_FROM_APP, true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_somfy_main);
        ButterKnife.bind(this);

        splashLoader = new SplashLoader();
        splashLoader.setListener(this);
        splashLoader.init(this);
    }

    @Override
    protected void onDestroy() {
        // Lets the loader release what it holds before the activity itself is torn down.
        splashLoader.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onInternetOffline() {
        startActivity(new Intent(this, NoInternetActivity.class));
        finish();
    }

    @Override
    public void onApiFailure(int cause, String json_error, JSONObject content) {
        // Cause 0 keeps the user on this screen with a retry action: tapping it restarts the
        // spinner and the loader's login step without recreating the activity. Any other cause
        // sends the user to LoginActivity. Causes 2 and 3 go there without a message, and every
        // other cause first shows the generic server error.
        if (cause == 0) {
            SnackbarHelper.displayError(R.string.api_error_network, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProgress.spin();
                    splashLoader.startLogin();
                }
            }, this);
        } else {
            if (cause != 3 && cause != 2) {
                SnackbarHelper.displayError(R.string.api_error_server, null, this);
            }
            startActivity(LoginActivity.getIntent(this, null));
            finish();
        }
    }

    @Override
    public void onLoadingFinished() {

        mProgress.stopSpinning();

        // Check if user session is fully completed
        User user = CurrentSession.getSessionUser();
        if(TextUtils.isEmpty(user.firstname) || TextUtils.isEmpty(user.lastname)) {
            // A session user with an empty first or last name is sent to LoginActivity with
            // "completesignup" to finish signing up.
            startActivity(LoginActivity.getIntent(this, "completesignup"));
        } else {
            // Go to Dashboard Activity (classic)
            startActivity(new Intent(this, DashboardActivity.class));
        }

        // finish removes this screen from the back stack, so pressing back on the next screen does
        // not land on the spinner again.
        finish();
    }
}
