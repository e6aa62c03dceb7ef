/*
 * Shows scanned wifi networks in a RecyclerView, one row per SSID with a signal bar. refresh drops
 * results with an empty SSID and keeps the strongest result for each name. It then sorts by signal
 * bucket and name into scanResults. updateDataset publishes that list to visibleResults, which is
 * the list that rows and clicks read. Row clicks are mapped to a position through the RecyclerView
 * given at construction and passed to OnWifiClickListener.
 */
package com.galtalor.android.buzz.activity.installation.wifi;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtalor.android.buzz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class WifiListAdapter extends RecyclerView.Adapter<WifiListHolder> implements View.OnClickListener {

    /**
     * Prepared list built by refresh. It reaches the screen only when updateDataset copies the
     * reference.
     */
    private List<ScanResult> scanResults;
    /**
     * List the rows are built from and clicks are resolved against. It is null until the first
     * updateDataset.
     */
    private List<ScanResult> visibleResults;
    private RecyclerView recyclerView;
    private OnWifiClickListener listener;

    public WifiListAdapter(RecyclerView v, OnWifiClickListener listener) {
        this.recyclerView = v;
        this.listener = listener;
    }

    @Override
    public WifiListHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_wifi_item, viewGroup, false);
        // A single adapter instance handles clicks for every row and tells them apart by position
        // in onClick.
        view.setOnClickListener(this);
        WifiListHolder vh = new WifiListHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(WifiListHolder holder, int i) {
        ScanResult sr = visibleResults.get(i);
        holder.text_ssid.setText(sr.SSID);

        // calculateSignalLevel(level, 6) gives a bucket from 0 to 5, which is scaled by 106. For
        // example, bucket 3 gives progress 318 and bucket 5 gives 530.
        holder.signal.setProgress(WifiManager.calculateSignalLevel(sr.level, 6) * 106);
    }

    @Override
    public int getItemCount() {
        // No rows before the first updateDataset.
        return visibleResults != null ? visibleResults.size() : 0;

    }

    @Override
    public void onClick(View view) {
        // The position is checked against visibleResults so that a negative or out-of-range
        // position is ignored.
        int position = recyclerView.getChildPosition(view);
        if (position >= 0 && position < visibleResults.size()) {
            listener.onClick(visibleResults.get(position));
        }
    }

    public final void updateDataset() {
        visibleResults = scanResults;
        notifyDataSetChanged();

    }

    public void refresh(List<ScanResult> scan, boolean update) {
        // A null scan is ignored, and the previous lists stay as they were.
        if (scan != null) {
            scanResults = scan;
            // keep only the strongest result for each SSID
            final HashMap<String, ScanResult> res = new HashMap<>();
            for (ScanResult item : scanResults) {
                // Results with an empty SSID are left out.
                if (item.SSID.length() > 0) {
                    if (res.containsKey(item.SSID)) {
                        ScanResult cur = res.get(item.SSID);
                        // Only a strictly stronger level replaces the stored result. For example,
                        // -70 followed by -55 keeps -55, and on equal levels the first one seen
                        // stays.
                        if (item.level > cur.level) {
                            res.put(item.SSID, item);
                        }
                    } else {
                        res.put(item.SSID, item);
                    }
                }
            }
            // HashMap values come out in no particular order, which is why the list is sorted
            // next.
            scanResults = new ArrayList<>(res.values());

            Collections.sort(scanResults, new Comparator() {
                @Override
                public int compare(Object a, Object b) {
                    return compareBySignal((ScanResult) a, (ScanResult) b);
                }

                public int compareBySignal(ScanResult a, ScanResult b) {
                    int cmp = -WifiManager.compareSignalLevel(a.level, b.level);
                    int alevel = WifiManager.calculateSignalLevel(a.level, 6);
                    int blevel = WifiManager.calculateSignalLevel(b.level, 6);
                    // Sorts by bucket, strongest first: if a is in bucket 2 and b is in bucket 4,
                    // the result is 2 and b comes before a. Within one bucket, SSIDs are ordered
                    // alphabetically, ignoring case.
                    return blevel == alevel ? a.SSID.compareToIgnoreCase(b.SSID) : blevel - alevel;
                }
            });

            // With update false, the sorted list is prepared but the rows on screen stay unchanged
            // until updateDataset is called.
            if (update) {
                updateDataset();
            }
        }
    }

    /**
     * Receives the ScanResult of the row that was tapped.
     */
    public interface OnWifiClickListener {
        void onClick(ScanResult wifi);
    }
}
