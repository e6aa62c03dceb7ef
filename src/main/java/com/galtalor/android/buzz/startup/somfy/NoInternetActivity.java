/*
 * Waiting screen shown when no connection is found. While it is visible, it polls connectivity
 * every five seconds and, once online, relaunches MainActivity and closes. Each poll runs a
 * SplashLoader.CheckConnection, whose result either restarts startup or reposts the same runnable
 * on the handler. onPause and onDestroy stop that loop, and a retry button restarts startup at
 * once.
 */
package com.galtalor.android.buzz.startup.somfy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.startup.SplashLoader;

public class NoInternetActivity extends Activity {

    private Handler handler;
    private SplashLoader.CheckConnection connectionCheck;

    private Runnable connectionCheckRunnable = new Runnable() {
        @Override
        public void run() {
            connectionCheck = new SplashLoader.CheckConnection(new SplashLoader.OnCheckConnection() {
                @Override
                public void onResult(boolean isInternetOnline) {
                    if (isInternetOnline) {
                        startActivity(new Intent(NoInternetActivity.this, MainActivity.class));
                        finish();
                    } else {
                        // handler is null once onDestroy has run, so a result that arrives after
                        // that does not schedule another poll.
                        if (handler != null) {
                            handler.postDelayed(connectionCheckRunnable, 5000L);
                        }
                    }
                }
            });
            connectionCheck.execute();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_somfy_no_internet);
        ButterKnife.bind(this);

        handler = new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checks at once on every resume. onPause removes the pending retry and cancels a running
        // check, so polling runs only while the screen is visible.
        connectionCheckRunnable.run();

    }

    @Override
    protected void onPause() {
        // Drops the queued retry, then cancels the last check that was started. connectionCheck is
        // set here because onResume, which runs before every onPause, called run().
        handler.removeCallbacks(connectionCheckRunnable);
        connectionCheck.cancel(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        connectionCheck.cancel(false);
        handler = null;
        super.onDestroy();
    }

    @OnClick(R.id.btn_retry)
    public void retry() {
        // Unlike the automatic path in the runnable, the retry intent carries the CALL_FROM_APP
        // extra.
        startActivity(MainActivity.getIntent(this));
        finish();
    }
}
