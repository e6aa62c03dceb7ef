// Stand-in for the camera SDK's paged cloud list requests (the maker's cloud is not available): hands a list the
// stand-in cloud already holds to a callback in pages, on the main looper.
package com.arcsoft.closeli.cloud;

import com.arcsoft.closeli.AsyncTask;

import java.util.ArrayList;
import java.util.List;

abstract class TimelineListTask<T> extends AsyncTask<Void, List<T>, Boolean> {
    private static final int PAGE = 50;
    private final List<T> data;

    /** data is null when the request failed. */
    TimelineListTask(List<T> data) {
        this.data = data;
    }

    abstract boolean isContinue();

    abstract void onReceivedData(List<T> page);

    abstract void onCompleted(boolean success);

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (data == null) return false;
        for (int i = 0; i < data.size() && isContinue() && !isCancelled(); i += PAGE) {
            publishProgress(new ArrayList<>(data.subList(i, Math.min(i + PAGE, data.size()))));
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(List<T>... pages) {
        onReceivedData(pages[0]);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        onCompleted(success);
    }
}
