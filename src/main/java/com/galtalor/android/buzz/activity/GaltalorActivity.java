/*
 * Base class for the app's activities. The final onCreate adds a retained, view-less
 * StateSafeFragment, optionally creates an AlarmIntrusionManager, and calls the subclass's
 * onPrepareView. When a valid session is required, it then either calls
 * onViewPreparedWithValidSession or restarts the app. onStart/onStop start and stop the websocket,
 * EventBus registration and the alarm manager according to the overridable should* flags, and
 * onResume/onPause report visibility to LockAppManager. The public fragment methods never touch
 * the FragmentManager directly: each posts a Message to the retained fragment's handler, and its
 * processMessage runs the transaction on the host. The static handleServerFailure turns an error
 * code and key into a snackbar or dialog.
 */
package com.galtalor.android.buzz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;
import com.galtalor.android.buzz.activity.dashboard.settings.geofencing.GeofencingHelper;
import com.galtalor.android.buzz.common.ApplicationConfig;
import com.galtalor.android.buzz.common.alarm.AlarmIntrusionManager;
import com.galtalor.android.buzz.common.helper.AndroidPermissionHelper;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.PauseHandler;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.lock.LockAppManager;
import com.galtalor.android.buzz.core.api.TokenStore;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsService;
import com.galtalor.android.buzz.startup.somfy.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base activity with common code among all activities.
 */
public abstract class GaltalorActivity extends AppCompatActivity {

    /**
     * Shared by every GaltalorActivity because it is static. It holds the visibility left by the last
     * resume or pause of any of them, and applyLockCheck reads it before overwriting it.
     */
    static private boolean activityVisible = false;
    /**
     * When true, updateUpNavButton hides the up arrow whatever the back stack depth; set only
     * through disableUpNav.
     */
    boolean upNavDisabled = false;
    @Nullable
    public FloatingActionButton lastFloatingActionButton;

    /**
     * Its handler runs every fragment operation requested through the public API below;
     * sendFragmentMessage silently drops requests while this is null.
     */
    private StateSafeFragment stateSafeFragment;
    /**
     * Created in onCreate only when shouldDisplayAlarm returned true then, so every later use also
     * checks it for null.
     */
    private AlarmIntrusionManager alarmIntrusionManager;

    /**
     * {@inheritDoc}
     */
    @CallSuper
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looking the fragment up by tag first lets a recreated activity reuse the retained
        // instance and its handler instead of adding a second StateSafeFragment.
        stateSafeFragment = (StateSafeFragment) getSupportFragmentManager().findFragmentByTag(StateSafeFragment.TAG);
        if (stateSafeFragment == null) {
            stateSafeFragment = new StateSafeFragment();
            // commit schedules the add rather than running it, so the fragment's onResume, and
            // with it handler.resume, comes later in the lifecycle.
            getSupportFragmentManager().beginTransaction()
                    .add(stateSafeFragment, StateSafeFragment.TAG)
                    .commit();
        }

        // shouldDisplayAlarm is read here, before onPrepareView, so an override must not depend on
        // state that onPrepareView sets up.
        if ((shouldDisplayAlarm())) {
            alarmIntrusionManager = new AlarmIntrusionManager(this);
        }
        // onPrepareView runs even when the session check below fails and restartApp follows.
        onPrepareView(savedInstanceState);

        // When shouldNeedValidSession returns false, neither branch runs and onPrepareView alone
        // prepares the screen.
        if (shouldNeedValidSession()) {
            if (CurrentSession.isCurrentUserValid()) {
                onViewPreparedWithValidSession(savedInstanceState);
            } else {
                // restartApp finishes this activity, so in this case a subclass gets onPrepareView
                // but never onViewPreparedWithValidSession.
                restartApp();
            }
        }
    }

    /**
     * Empty hook, called right after onPrepareView only when the activity requires a session and
     * the current user is valid.
     */
    protected void onViewPreparedWithValidSession(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Wraps the incoming context with Calligraphy before the activity uses it; the method is
        // final, so subclasses cannot skip the wrapping.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * {@inheritDoc}
     */
    @CallSuper
    @Override
    public void onResume() {
        super.onResume();

        // Passing true records this activity as visible, after LockAppManager has seen the
        // visibility left by the previous pause or resume.
        applyLockCheck(true);

        if (shouldDisplayAlarm() && alarmIntrusionManager != null) {
            alarmIntrusionManager.refresh();
        }

        // Runs on every resume, so a locale change made while the activity was in the background
        // is checked on return.
        ApplicationBuzz.getDictionaryManager().checkIfLocaleHasChanged();
    }

    /**
     * {@inheritDoc}
     */
    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        // Records the activity as no longer visible. For example, when activity A pauses and B
        // resumes, B's lock check receives false as the previous visibility.
        applyLockCheck(false);
    }

    /**
     * {@inheritDoc}
     */
    @CallSuper
    @Override
    public void onStart() {
        super.onStart();

        // The websocket is needed for either the websocket flag or the alarm. onStop stops it
        // under the same condition, so a start and a stop pair up as long as the overrides return
        // the same value both times.
        if (shouldUseWebsocket() || shouldDisplayAlarm()) {
            WsService.startWebsocket(this);
        }

        if (shouldUseEventBus()) {
            // Registered in onStart and unregistered in onStop under the same flag, so subscribers
            // receive events only while the activity is started.
            EventBus.getDefault().register(this);
        }

        if (shouldDisplayAlarm() && alarmIntrusionManager != null) {
            alarmIntrusionManager.onActivityStart();
        }

    }

    /**
     * {@inheritDoc}
     */
    @CallSuper
    @Override
    public void onStop() {

        // Teardown runs in the reverse order of onStart: alarm, EventBus, websocket, and
        // super.onStop last.
        if (shouldDisplayAlarm() && alarmIntrusionManager != null) {
            alarmIntrusionManager.onActivityStop();
        }

        if (shouldUseEventBus()) {
            EventBus.getDefault().unregister(this);
        }

        if (shouldUseWebsocket() || shouldDisplayAlarm()) {
            WsService.stopWebSocket(this);
        }

        super.onStop();
    }

    /**
     * Should this activity use the websocket ?
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    protected boolean shouldUseWebsocket() {
        // Off by default; a subclass overrides this to return true to opt in.
        return false;
    }

    /**
     * Should this activity use the eventbus ?
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    protected boolean shouldUseEventBus() {
        return false;
    }

    /**
     * Off by default. When true it enables the alarm manager and also keeps the websocket running.
     */
    protected boolean shouldDisplayAlarm() {
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public final void onBackPressed() {
        // Back handling is tried in order: alarm manager, then the fragment in content_frame, then
        // this activity's onBackPressedDelegate. The first one that returns true consumes the
        // press. The method is final, so subclasses hook in through onBackPressedDelegate.
        if (shouldDisplayAlarm() && alarmIntrusionManager != null && alarmIntrusionManager.onBackPressedDelegate()) {
            return;
        }

        // Only the fragment in R.id.content_frame is consulted; a fragment added over
        // android.R.id.content by addFragmentContentFrame is not.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment instanceof GaltalorFragment.OnBackPressedListener &&
            ((GaltalorFragment.OnBackPressedListener) currentFragment).onBackPressedDelegate()) {
            return;
        }

        if (onBackPressedDelegate()) {
            return;
        }

        // Reached only when no handler consumed the press, giving the default behaviour such as
        // popping the fragment back stack or finishing.
        super.onBackPressed();
    }

    /**
     * Is the delegate capable of intercepting onBackPressed ?
     *
     * @return if we should try to intercept the effect, return true there and override onBackPressedDelegate()
     */
    protected boolean onBackPressedDelegate() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super dispatches the result to the activity's fragments first; the helper then gets the
        // same request code and arrays.
        AndroidPermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Should this activity check if the lock screen should be presented ?
     *
     * @return true - if the lock screen must be presented
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    protected boolean shouldPresentLockScreen() {
        // By default every activity takes part in the lock check; return false to exempt one.
        return true;
    }

    private void applyLockCheck(boolean isResuming) {
        // LockAppManager gets the shared visibility from the last resume or pause, whether this
        // call is a resume, and this activity's lock flag; the static field is updated only
        // afterwards.
        LockAppManager.checkLock(this, activityVisible, isResuming, shouldPresentLockScreen());
        activityVisible = isResuming;
    }

    /**
     * Reports whether the most recent lifecycle event of any GaltalorActivity was a resume.
     */
    static public boolean isActivityVisible() {
        return activityVisible;
    }

    /**
     * Is this activity needs a valid session to work properly ? If not, will open launch activity.
     *
     * @return by default is true
     */
    protected boolean shouldNeedValidSession() {
        // Defaults to true, so onCreate restarts the app when no valid user is present unless a
        // subclass opts out.
        return true;
    }

    /**
     * Called from {@link #onCreate(Bundle)}.
     * Prepare your view here, and inject it with {@link #changeFragment(Fragment)} if needed.
     *
     * @param savedInstanceState view saved
     */
    protected abstract void onPrepareView(@Nullable Bundle savedInstanceState);

    /**
     * Starts MainActivity as the root of a fresh task and finishes this activity, dropping the
     * user back to the launch flow.
     */
    public void restartApp() {

        Intent intent;
        if (ApplicationConfig.isAllInOneManageable()) {
            intent = MainActivity.getIntent(this);
        } else {
            intent = MainActivity.getIntent(this);
        }
        // NEW_TASK together with CLEAR_TASK removes every existing activity in the task before
        // MainActivity starts, so Back cannot return to a screen that needs a session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Clear current user datas from preferences
     */
    public void clearSession() {

        // Geofence deletion is asynchronous; the rest of clearSession runs immediately, without
        // waiting for the callback.
        GeofencingHelper.deleteAllGeofences(this, new ResultCallback() {
            @Override
            public void onResult(@NonNull Result result) {
                onGeofencesDeleted((Status) result);
            }

            public void onGeofencesDeleted(@NonNull Status status) {

            }
        });

        // Services data is cleared before the session user is reset.
        ServicesContext.getInstance().clearAllData();

        // unregister current user's mobile
        CurrentSession.unregisterCurrentUserMobile(this);

        // Called after the mobile unregistration above, while the session user was still set.
        CurrentSession.setSessionUser(null);
        CurrentSession.resetAllEmergencyData();

        // closing session on storage
        TokenStore.setTokens("", "", 0, this);
    }

    /**
     * Inflate and add a new {@link FloatingActionButton}
     * as the {@link #lastFloatingActionButton}.
     *
     * @param fab_layout the view to inflate
     * @return the new FAB
     * @throws RuntimeException if the coordinator or the view provided is not found.
     */
    @NonNull
    @SuppressWarnings({"ConstantConditions", "unchecked"})
    public FloatingActionButton addFloatingActionButton(@LayoutRes int fab_layout) {
        View view = findViewById(R.id.coordinatorLayout);
        // invalid layout
        if (view == null || !(view instanceof CoordinatorLayout)) {
            throw new RuntimeException("addFloatingActionButton error : Coordinator not found or fab_layout is wrong.");
        }

        // create and check view
        View new_view = getLayoutInflater().inflate(fab_layout, (CoordinatorLayout) view, false);

        // invalid view
        if (!(new_view instanceof FloatingActionButton)) {
            throw new RuntimeException("addFloatingActionButton error : Coordinator not found or fab_layout is wrong.");
        }

        ((CoordinatorLayout) view).addView(new_view);
        // This field is not reset by removeAllFloatingActionButton. After the first FAB it stays
        // non-null, so GaltalorFragment.onDestroyView keeps removing FABs.
        lastFloatingActionButton = (FloatingActionButton) new_view;
        // The FAB is inflated with attachToRoot false, so it gets CoordinatorLayout layout params
        // but is added only by the explicit addView call.
        return lastFloatingActionButton;
    }

    /**
     * Remove all FAB
     */
    public void removeAllFloatingActionButton() {
        // Only direct children of the coordinator are checked; a FloatingActionButton nested
        // inside another child is left in place.
        View view = findViewById(R.id.coordinatorLayout);
        if (view != null && view instanceof CoordinatorLayout) {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view;
            // iterate backwards so removals don't skip the next child
            for (int i = coordinatorLayout.getChildCount() - 1; i >= 0; i--) {
                View child = coordinatorLayout.getChildAt(i);
                if (child instanceof FloatingActionButton) {
                    coordinatorLayout.removeView(child);
                }
            }
        }
    }

    /**
     * Enable up navigation only.
     * In case you may have an up arrow instead of standard hamburger icon.
     */
    protected void setToolbarBackOnly() {
        // Shows the up arrow permanently; unlike syncToolbarBackstack, it does not follow the back
        // stack.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Enable up navigation when fragment stack contains
     * more than one entry. Disable it if not.
     */
    protected void syncToolbarBackstack() {
        // Sets the arrow from the current back stack and then follows later changes. Each call
        // registers another listener on the FragmentManager.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            updateUpNavButton();
            getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    updateUpNavButton();
                }
            });
        }
    }

    /**
     * Disable or enable up navigation despite fragment stack.
     * In case you may have other nav button, like menu in left for example.
     */
    protected void disableUpNav(boolean disabled) {
        // Does not refresh the arrow by itself; the new value takes effect at the next back stack
        // change or the next syncToolbarBackstack call.
        upNavDisabled = disabled;
    }

    private void updateUpNavButton() {
        if (getSupportActionBar() != null) {
            // For example, one back stack entry with upNavDisabled false shows the arrow, while
            // zero entries, or any count with upNavDisabled true, hides it.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0 && !upNavDisabled)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            else
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    @CallSuper
    public void handleServerFailure(int code, @Nullable String intl_error, @Nullable JSONObject fields) {
        // Same as the overload below, with no retry action.
        handleServerFailure(code, intl_error, fields, null);
    }

    @CallSuper
    public void handleServerFailure(int code, @Nullable String intl_error, @Nullable JSONObject fields,
                                    @Nullable View.OnClickListener retryListener) {
        // Uses this activity as the host for the snackbar or dialog.
        handleServerFailure(code, intl_error, fields, retryListener, this);
    }

    public static void handleServerFailure(int code, @Nullable String intl_error, @Nullable JSONObject fields,
                                           @Nullable View.OnClickListener retryListener, @NonNull Activity activity) {

        // Code 0 shows the network error and code 3 the unauthorized error, whatever intl_error
        // holds. Any other code is decided by intl_error.
        switch (code) {
            case 0:
                SnackbarHelper.displayError((R.string.api_error_network), retryListener, activity);
                break;
            case 3:
                SnackbarHelper.displayError((R.string.error_unauthorized), retryListener, activity);
                break;
            default:
                // If error is invalid_arguments we display a specific error popup
                if (TextUtils.equals(intl_error, "error.invalid_arguments")) {
                    DialogHelper.displayInvalidFieldsDialog(activity, fields);
                } else if (TextUtils.equals(intl_error, "error.invalid_argument.with_details")) {
                    DialogHelper.displayInvalidFieldsDialog(activity, fields, true);
                } else if (!TextUtils.isEmpty(intl_error)) {

                    // Looks up the server's error key in the dictionary manager, with null as the
                    // default argument.
                    @Nullable String error_string_id = ApplicationBuzz.getDictionaryManager().getString(intl_error, null);
                    SnackbarHelper.displayError(error_string_id, retryListener, activity);
                } else { // no internationalized error, display a default error
                    // Reached when intl_error is null or empty, and it is not one of the two
                    // invalid-argument keys.
                    SnackbarHelper.displayError((R.string.api_error_server), retryListener, activity);
                }
                break;
        }
    }

    /**
     * Has no view and exists only to carry the handler. Its resume and pause calls drive the
     * handler, so queued fragment operations are tied to the host's lifecycle.
     */
    public static final class StateSafeFragment extends Fragment {
        public static final String TAG = "StateSafeFragment";
        public StateSafeHandler handler = new StateSafeHandler();


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps the same fragment and handler across activity
            // recreation; onCreate finds it again by TAG.
            setRetainInstance(true);
        }

        @Override
        public void onResume() {
            super.onResume();
            // Assumes the host is a GaltalorActivity; any other host throws ClassCastException
            // here.
            handler.resume((GaltalorActivity) getActivity());
        }

        @Override
        public void onPause() {
            super.onPause();
            handler.pause();
        }
    }

    static class StateSafeHandler extends PauseHandler {
        @Override
        protected void processMessage(GaltalorActivity activity, Message msg) {
            // Codes 875 to 881 are the ones sendFragmentMessage receives from the public methods
            // below; any other value is ignored.
            switch (msg.what) {
                case 875:
                    activity.onBackPressed();
                    break;
                case 876:
                    activity.getSupportFragmentManager().popBackStack();
                    break;
                case 877:
                    activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    break;
                case 878:
                    // Adds the initial fragment only when the session check passes and
                    // content_frame is empty. For example, after recreation the restored fragment
                    // stays and a new startFragment request is ignored.
                    if ((activity.shouldNeedValidSession() && !CurrentSession.isCurrentUserValid())
                            || activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null)
                        return;

                    activity.getSupportFragmentManager().beginTransaction()
                            .add(R.id.content_frame, (Fragment) msg.obj)
                            .commit();
                    break;
                case 879:
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    // arg2 90 slides from the top, 91 from the bottom, and anything else fades.
                    // The four animations are enter, exit, pop-enter and pop-exit.
                    switch (msg.arg2) {
                        case 90:
                            transaction.setCustomAnimations(
                                    R.anim.enter_from_top,
                                    R.anim.exit_to_bottom,
                                    R.anim.enter_from_bottom,
                                    R.anim.exit_to_top);
                            break;
                        case 91:
                            transaction.setCustomAnimations(
                                    R.anim.enter_from_bottom,
                                    R.anim.exit_to_top,
                                    R.anim.enter_from_top,
                                    R.anim.exit_to_bottom);
                            break;
                        default:
                            transaction.setCustomAnimations(
                                    R.anim.fade_in,
                                    R.anim.fade_out,
                                    R.anim.fade_in,
                                    R.anim.fade_out);
                            break;
                    }
                    transaction.replace(R.id.content_frame, (Fragment) msg.obj);
                    // Add this transaction to the back stack
                    if (msg.arg1 == 88) {
                        // arg1 88 pushes the replacement onto the back stack, named after the
                        // fragment's class; any other value replaces it without a back stack
                        // entry.
                        transaction.addToBackStack(msg.obj.getClass().getName());
                    }
                    transaction.commit();
                    break;
                case 880:
                    // Overlays the fragment on the whole activity content, without a back stack
                    // entry; 881 removes whichever fragment is found in android.R.id.content.
                    activity.getSupportFragmentManager().beginTransaction()
                            .add(android.R.id.content, (Fragment) msg.obj)
                            .commit();

                    break;
                case 881:
                    // remove fragment
                    Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
                    if (fragment != null) {
                        activity.getSupportFragmentManager().beginTransaction()
                                .remove(fragment)
                                .commit();
                    }
                    break;
            }
        }
    }

    /**
     * obtainMessage takes a Message from the handler's pool, and obj, arg1 and arg2 carry the
     * fragment, back stack flag and animation to processMessage.
     */
    private void sendFragmentMessage(int what, @Nullable Object obj, int arg1, int arg2) {
        if (stateSafeFragment != null) {
            Message msg = stateSafeFragment.handler.obtainMessage(what);
            msg.obj = obj;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            stateSafeFragment.handler.sendMessage(msg);
        }
    }

    //####################################################################################################################
    // PUBLIC API
    //####################################################################################################################

    public void onBackPressedSafe() {
        sendFragmentMessage(875, null, 0, 0);
    }

    public void popBackStackSafe() {
        sendFragmentMessage(876, null, 0, 0);
    }

    public void popAllBackStackSafe() {
        sendFragmentMessage(877, null, 0, 0);
    }

    protected void startFragment(Fragment fragment) {
        sendFragmentMessage(878, fragment, 0, 0);
    }

    /**
     * Replace current fragment with a fade transition.
     *
     * @param fragment to replace with
     */
    public void changeFragment(Fragment fragment) {
        // arg1 88 adds a back stack entry, and arg2 0 selects the fade animations.
        sendFragmentMessage(879, fragment, 88, 0);
    }

    /**
     * Replace current fragment with a fade transition, without adding it to the back stack.
     *
     * @param fragment to replace with
     */
    public void changeFragmentNoBackStack(Fragment fragment) {
        // arg1 0 skips the back stack, so Back does not return to the replaced fragment.
        sendFragmentMessage(879, fragment, 0, 0);
    }

    /**
     * Replace current fragment with a from top transition.
     *
     * @param fragment to replace with
     */
    public void changeFragmentFromTop(Fragment fragment) {
        // arg2 90 selects the from-top slide; 88 keeps the back stack entry.
        sendFragmentMessage(879, fragment, 88, 90);
    }

    /**
     * Replace current fragment with a from bottom transition.
     *
     * @param fragment to replace with
     */
    public void changeFragmentFromBottom(Fragment fragment) {
        // arg2 91 selects the from-bottom slide; 88 keeps the back stack entry.
        sendFragmentMessage(879, fragment, 88, 91);
    }

    /**
     * Add a fullscreen fragment on top of all activity content.
     *
     * @param fragment to set in fullscreen
     */
    public void addFragmentContentFrame(Fragment fragment) {
        sendFragmentMessage(880, fragment, 0, 0);
    }

    /**
     * Remove fullscreen fragment.
     */
    public void removeFragmentContentFrame() {
        sendFragmentMessage(881, null, 0, 0);
    }

    @Nullable
    public Fragment getCurrentFragment() {
        // The same container that startFragment and the changeFragment methods fill; onBackPressed
        // consults this fragment.
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
