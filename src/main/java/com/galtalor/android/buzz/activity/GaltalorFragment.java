/*
 * Base class for the app's fragments. It calls its safe lifecycle hooks only when the host
 * activity's session requirement is met, and it posts runnables to the main thread through
 * wrappers. onAttach creates a Handler and a map from each caller's runnable to its wrapper;
 * onDetach drops the handler, so posts made while detached are ignored. Each wrapper runs its task
 * only if the fragment is still added when it fires. onDestroyView removes the host's floating
 * buttons, and handleServerFailure forwards errors to the host GaltalorActivity.
 */
package com.galtalor.android.buzz.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.galtalor.android.buzz.common.Flurry;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * All activities fragments must extends this class.
 */
@SuppressWarnings("WeakerAccess")
public abstract class GaltalorFragment extends Fragment {

    /**
     * Set in onAttach and null after onDetach; the post methods check it and do nothing when it is
     * null.
     */
    private Handler mainHandler;
    /**
     * Maps each caller's runnable to the wrapper actually posted, so removeCallbacksSafe can
     * cancel the wrapper. Posting the same runnable again replaces its entry, so only the newest
     * wrapper can be cancelled.
     */
    private WeakHashMap<Runnable, Runnable> pendingRunnables;

    /**
     * {@inheritDoc}
     */
    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logs a page view every time a view is created, including when the view is recreated from
        // the back stack.
        Flurry.logPageView();

        // onViewCreatedSafe is called only when the host requires a session and the current user
        // is valid, so it can take the session user as a non-null argument.
        if (getActivity() != null
                && getGaltalorActivity().shouldNeedValidSession() && CurrentSession.isCurrentUserValid()) {
            onViewCreatedSafe(view, savedInstanceState, CurrentSession.getSessionUser());
        }
    }

    /**
     * View for this fragment is created.
     * Use it instead of {@link #onViewCreated(View, Bundle)}.
     */
    @SuppressWarnings("unused")
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User sessionUser) {

    }

    /**
     * {@inheritDoc}
     */
    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A Handler created with no arguments binds to the current thread's Looper, which is the
        // main thread because lifecycle callbacks run there.
        mainHandler = new Handler();
        pendingRunnables = new WeakHashMap<>();
    }

    /**
     * {@inheritDoc}
     */
    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
        mainHandler = null;
        pendingRunnables.clear();
    }

    /**
     * {@inheritDoc}
     */
    @CallSuper
    @Override
    public final void onResume() {
        super.onResume();

        // Also requires a view, so a fragment without a view never gets onResumeSafe.
        if (isAdded() && getView() != null) {
            // Unlike onViewCreated, this also calls the hook when the host does not require a
            // session.
            if (!getGaltalorActivity().shouldNeedValidSession() || CurrentSession.isCurrentUserValid()) {
                onResumeSafe();
            }
        }
    }

    /**
     * Called in {@link #onResume()} after added to activity.
     * The method wrapper is final, just not to forget to call super.onResume().
     */
    public void onResumeSafe() {
    }

    /**
     * {@inheritDoc}
     */
    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes every FloatingActionButton directly under the host's coordinator, including
        // those added by other fragments.
        if (getActivity() != null && getGaltalorActivity().lastFloatingActionButton != null) {
            getGaltalorActivity().removeAllFloatingActionButton();
        }
    }

    /**
     * Return the activity as a {@link GaltalorActivity}.
     *
     * @return parent activity
     */
    protected GaltalorActivity getGaltalorActivity() {
        // Null when detached. Throws ClassCastException if the host is not a GaltalorActivity.
        return (GaltalorActivity) getActivity();
    }

    /**
     * Post a runnable into the ui thread after the delay.
     */
    protected void postDelayedSafe(Runnable runnable, int delayMillis) {
        if (mainHandler == null) {
            return;
        }

        // The wrapper, not the caller's runnable, is what the handler holds, so cancelling needs
        // the map entry stored below.
        Runnable safeRunnable = wrapSafeRunnable(runnable);
        pendingRunnables.put(runnable, safeRunnable);
        mainHandler.postDelayed(safeRunnable, delayMillis);
    }

    /**
     * Post a runnable into the ui thread.
     */
    protected void postSafe(Runnable runnable) {
        if (mainHandler == null) {
            return;
        }

        Runnable safeRunnable = wrapSafeRunnable(runnable);
        pendingRunnables.put(runnable, safeRunnable);
        mainHandler.post(safeRunnable);
    }

    protected void removeCallbacksSafe(Runnable runnable) {
        if (mainHandler == null || runnable == null) {
            return;
        }

        // Finds nothing for a runnable that was never posted through this fragment, and the call
        // then does nothing.
        Runnable safeRunnable = pendingRunnables.get(runnable);
        if (safeRunnable != null) {
            mainHandler.removeCallbacks(safeRunnable);
        }
    }

    /**
     * Wrap runnable, apply when is called.
     *
     * @return wrapped runnable
     */
    private Runnable wrapSafeRunnable(final Runnable task) {
        return new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable fires, not when it is posted, because the fragment may
                // have been removed during the delay.
                if (getActivity() != null && isAdded()) {
                    task.run();
                }
                pendingRunnables.remove(this);
            }
        };
    }

    @CallSuper
    protected void handleServerFailure(int code, @Nullable String intl_error, @Nullable JSONObject fields) {
        // Calls nothing when the fragment is detached, not added, or hosted by another kind of
        // activity.
        if (getActivity() != null && isAdded() && getActivity() instanceof GaltalorActivity) {
            getGaltalorActivity().handleServerFailure(code, intl_error, fields);
        }
    }

    @CallSuper
    protected void handleServerFailure(int code, @Nullable String intl_error, @Nullable JSONObject fields,
                                       @Nullable View.OnClickListener retryListener) {
        if (getActivity() != null && isAdded() && getActivity() instanceof GaltalorActivity) {
            getGaltalorActivity().handleServerFailure(code, intl_error, fields, retryListener);
        }
    }

    /**
     * Stop SwipeRefreshLayout and clean state.
     */
    protected void stopSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        // Stops the refresh spinner first, then discards the view's drawing cache and any running
        // animation.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.destroyDrawingCache();
        swipeRefreshLayout.clearAnimation();
    }

    /**
     * A fragment in content_frame implements this to intercept Back; returning true consumes the
     * press before the activity's own delegate runs.
     */
    public interface OnBackPressedListener {
        boolean onBackPressedDelegate();
    }
}
