package com.galtalor.android.buzz.common.helper;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Children of toolbar_container carry two tags: tag_layout_id records which layout inflated them,
 * and tag_deletion_flag set to 1 marks them for removal. Call startNewToolbar, then addComponent
 * for each layout, then endNewToolbar.
 */
public class ToolbarHelper {

    public static void setToolbar(GaltalorActivity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Empty title, so the built-in title stays blank; text goes through R.id.toolbar_title
        // instead.
        toolbar.setTitle("");
        activity.setSupportActionBar(toolbar);

    }

    public static void setToolbarTitle(Activity activity, String title) {
        TextView tv = (TextView) activity.findViewById(R.id.toolbar_title);
        if (tv != null) {
            tv.setText(title);
        }
    }

    /**
     * If children from layoutId already exist, they are kept and unmarked instead of being
     * inflated again.
     */
    public static void addComponent(Activity activity, int layoutId) {
        RelativeLayout toolbarContainer = (RelativeLayout) activity.findViewById(R.id.toolbar_container);
        if (toolbarContainer != null && !keepMatchingLayoutChildren(toolbarContainer, layoutId)) {
            activity.getLayoutInflater().inflate(layoutId, toolbarContainer, true);
            // Only untagged children are tagged, which are the ones just inflated, so earlier
            // components keep their layout id.
            tagLayoutChildren(toolbarContainer, layoutId);
        }
    }

    public static void startNewToolbar(Activity activity) {
        RelativeLayout toolbarContainer = (RelativeLayout) activity.findViewById(R.id.toolbar_container);
        if (toolbarContainer != null) {
            // Marks every current child for removal. addComponent clears the mark on the ones it
            // reuses.
            for (int i = 0; i < toolbarContainer.getChildCount(); i++) {
                toolbarContainer.getChildAt(i).setTag(R.id.tag_deletion_flag, 1);
            }
        }
    }

    public static void endNewToolbar(Activity activity) {
        RelativeLayout toolbarContainer = (RelativeLayout) activity.findViewById(R.id.toolbar_container);
        if (toolbarContainer != null) {

            // Children are collected first and removed afterwards, because removing while indexing
            // would shift indices and skip children.
            ArrayList<View> childToRemove = new ArrayList<>();
            for (int i = 0; i < toolbarContainer.getChildCount(); i++) {
                View child = toolbarContainer.getChildAt(i);
                Integer flag = (Integer) child.getTag(R.id.tag_deletion_flag);
                if (flag != null && flag == 1) {
                    childToRemove.add(child);
                }
            }
            for (View child : childToRemove) {
                // Stops any running animation on the child before it leaves the container.
                child.clearAnimation();
                toolbarContainer.removeView(child);
            }
        }
    }

    /**
     * Binds only views inside the toolbar container; this does nothing when the container is
     * absent.
     */
    public static void inject(Object target, Activity container) {
        View toolbar_container = container.findViewById(R.id.toolbar_container);
        if (toolbar_container != null) {
            ButterKnife.bind(target, toolbar_container);
        }
    }

    public static void setNavigationOnClick(Activity container, View.OnClickListener listener) {
        Toolbar tb = (Toolbar) container.findViewById(R.id.toolbar);
        tb.setNavigationOnClickListener(listener);
    }

    public static void setToolbarVisibility(Activity container, int visibility) {
        container.findViewById(R.id.toolbar_container).setVisibility(visibility);
        container.findViewById(R.id.toolbar).setVisibility(visibility);
        container.findViewById(R.id.toolbar_separator).setVisibility(visibility);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through ContextCompat.
     */
    public static void setToolbarBackground(Activity container, @ColorRes int backgroundColorRes) {
        container.findViewById(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(container, backgroundColorRes));
    }

    /**
     * This is an helper which allows to manage edition mode concurrently between multiple views.
     * First you create views enabled by edition mode, then you set listeners and call refresh to apply visibility change.
     */
    public static class EditionMode {

        public interface EditionModeInterface {
            /**
             * Whether edition mode is enabled or not
             */
            boolean isEditionModeEnabled();

            /**
             * Called when the edition mode is refreshed.
             */
            void onEditionModeChange(boolean isEditionEnabled);
        }

        /**
         * List of the views to apply edition mode change
         */
        private static List<WeakReference<View>> editionViews = null;

        /**
         * The caller for whole views
         */
        private static WeakReference<EditionModeInterface> caller = null;

        /**
         * Whether edition mode initialization is in progress
         */
        private static boolean initializing = false;

        /**
         * Whether we must shown back arrow when edition mode is enabled
         */
        private static boolean showBack = false;

        /**
         * Initialize views for edition mode.
         * Views will be {@link View#INVISIBLE} by default, they will change visibility after {@link EditionMode#refresh(DashboardActivity)} is called.
         * <p/>
         * <p>
         * <br>Notes :
         * <ul>
         * <li>
         * You can pass null view object. It will be ignored.
         * </li>
         * </ul>
         * </p>
         *
         * @param editionViews all views which must respect edition mode, they will be instantly invisible and will change after {@link EditionMode#refresh(DashboardActivity)} is called.
         * @param activity     the activity associated, may be null.
         * @param caller       who share those views for edition mode.
         * @param showBackBtn  whether back is shown instead of hamburger
         */
        public static void init(@Nullable final DashboardActivity activity, @NonNull EditionModeInterface caller, boolean showBackBtn, View... editionViews) {
            // This state is static, so each init replaces the caller and views of any earlier
            // init. Weak references keep them from holding a finished screen.
            EditionMode.caller = new WeakReference<>(caller);
            EditionMode.showBack = showBackBtn;
            EditionMode.editionViews = new ArrayList<>();
            for (View v : editionViews) {
                if (v != null) {
                    v.setVisibility(View.INVISIBLE);
                    EditionMode.editionViews.add(new WeakReference<>(v));
                }
            }
            // While this is true, refresh does nothing, so the views stay invisible until the
            // delayed task runs.
            initializing = true;

            // Enable back button and update visibility after a short delay
            Handler h = new Handler();
            // new Handler() binds to the calling thread's Looper, so init must run on a thread
            // that has one.
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This is cleared even when activity is null. In that case no refresh runs,
                    // and the views stay invisible until a later refresh. An earlier init's task
                    // also clears a later init's flag.
                    initializing = false;
                    if (activity != null) {
                        // showBack is read when the task runs, so a second init within the delay
                        // changes it.
                        activity.setEnabledToolbarHamburger(true, EditionMode.showBack);
                        //Must refresh in order to take into account edition mode state
                        refresh(activity);
                    }
                }
            }, 500);
        }

        /**
         * Refresh visibility of {@link #editionViews} regarding {@link EditionModeInterface#isEditionModeEnabled()} value.
         *
         * <p>
         * <br>Note :If {@link #initializing} is in progress, this method has no effect.
         * </p>
         *
         * @param activity the activity associated, may be null
         */
        public static void refresh(@Nullable final DashboardActivity activity) {
            // If the caller has been collected, nothing changes.
            final EditionModeInterface editionModeCaller = caller.get();

            if (activity != null && editionModeCaller != null && !initializing) {
                final boolean isEditionMode = editionModeCaller.isEditionModeEnabled();
                if (editionViews != null) {
                    for (WeakReference<View> ref : editionViews) {
                        View v = ref.get();
                        if (v != null) {
                            v.setVisibility(isEditionMode ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                }
                // The hamburger is enabled only outside edition mode.
                activity.setEnabledToolbarHamburger(!isEditionMode, showBack);
                editionModeCaller.onEditionModeChange(isEditionMode);
            }
        }

        /**
         * Stop the initialization state and re-enable the toolbar hamburger.
         *
         * @param activity The activity where is situated the edition views
         */
        public static void reset(@Nullable DashboardActivity activity) {
            // Lets refresh take effect before the delay ends. The pending delayed task still runs
            // afterwards.
            initializing = false;
            if (activity != null) {
                ActionBar ab = activity.getSupportActionBar();
                if (ab != null) {
                    activity.setEnabledToolbarHamburger(true, showBack);
                }
            }
        }

    }


    /**
     * Leaves already-tagged children untouched.
     */
    private static void tagLayoutChildren(RelativeLayout container, int layoutId) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getTag(R.id.tag_layout_id) == null) {
                container.getChildAt(i).setTag(R.id.tag_layout_id, layoutId);
            }
        }
    }

    /**
     * Returns whether any child came from layoutId, and sets its deletion flag to 0 so
     * endNewToolbar keeps it. The Integer tag is compared with equals against the boxed int.
     */
    private static boolean keepMatchingLayoutChildren(ViewGroup container, int layoutId) {
        boolean viewFound = false;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child.getTag(R.id.tag_layout_id).equals(layoutId)) {
                child.setTag(R.id.tag_deletion_flag, 0);
                viewFound = true;
            }
        }
        return viewFound;
    }

}
