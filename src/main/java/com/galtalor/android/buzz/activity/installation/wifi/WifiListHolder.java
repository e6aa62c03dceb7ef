/*
 * Holds the SSID text and signal bar of one Wi-Fi list row, filled by ButterKnife from the row
 * view.
 */
package com.galtalor.android.buzz.activity.installation.wifi;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;

/**
 * Row of a Wi-Fi list: the network name and its signal level.
 */
public class WifiListHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.text_ssid)
    TextView text_ssid;

    @BindView(R.id.signal)
    ProgressBar signal;

    public WifiListHolder(View view) {
        super(view);
        // The fields are set here, so they are ready before the adapter reads them.
        ButterKnife.bind(this, view);
    }
}
