// Stand-in for the camera SDK's own AsyncTask clone (the maker's library is not available): runs doInBackground on a
// worker thread and hands progress and the result to the main looper.
package com.arcsoft.closeli;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Tasks run in parallel on a shared daemon pool, not one after another as android.os.AsyncTask
 * does by default. There is no onPreExecute or onCancelled: a cancelled task just skips its
 * callbacks. cancel always returns true.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    public enum Status { PENDING, RUNNING, FINISHED }

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "closeli-task");
        t.setDaemon(true);
        return t;
    });

    private volatile Status status = Status.PENDING;
    private volatile boolean cancelled;
    private Future<?> future;

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    public final Status getStatus() {
        return status;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    /** Runs on the main looper; a cancelled task does not report. */
    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        if (!cancelled) {
            main(() -> {
                if (!cancelled) onProgressUpdate(values);
            });
        }
    }

    @SafeVarargs
    public final synchronized AsyncTask<Params, Progress, Result> execute(final Params... params) {
        if (status != Status.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + status);
        }
        status = Status.RUNNING;
        future = WORKERS.submit(() -> {
            Result result = null;
            try {
                if (!cancelled) result = doInBackground(params);
            } finally {
                final Result done = result;
                main(() -> {
                    status = Status.FINISHED;
                    if (!cancelled) onPostExecute(done);
                });
            }
        });
        return this;
    }

    public final synchronized boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        if (future != null && future.cancel(mayInterruptIfRunning) && future.isCancelled()) {
            status = Status.FINISHED;
        }
        return true;
    }

    private static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
