/*
 * Runs the main dashboard: a navigation drawer whose section rows each replace the single content
 * frame, with a home fragment picked from the session's sites, devices and role. onPrepareView
 * binds the views and restores the saved section and highlighted row.
 * onViewPreparedWithValidSession then sets which rows are visible and opens either the
 * global-testing screen or the home. currentSection and activeMenuView are shared by navigation,
 * back handling and saved state. hardReloadDashboard clears the back stack and shows the home
 * again under a grey overlay that fades out after about a second.
 */
package com.galtalor.android.buzz.activity.dashboard;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.activity.dashboard.axa.AxaAssistanceFragment;
import com.galtalor.android.buzz.activity.dashboard.globaltesting.GlobalTestingFragment;
import com.galtalor.android.buzz.activity.dashboard.help.HelpFragment;
import com.galtalor.android.buzz.activity.dashboard.home.HomeDashboardInterface;
import com.galtalor.android.buzz.activity.dashboard.home.MHACommunityFragment;
import com.galtalor.android.buzz.activity.dashboard.home.MHAGuestKidFragment;
import com.galtalor.android.buzz.activity.dashboard.home.MHAOwnerFragment;
import com.galtalor.android.buzz.activity.dashboard.home.MSCCommunityFragment;
import com.galtalor.android.buzz.activity.dashboard.home.MSCOwnerFragment;
import com.galtalor.android.buzz.activity.dashboard.home.NoDeviceFragment;
import com.galtalor.android.buzz.activity.dashboard.home.NoSiteFragment;
import com.galtalor.android.buzz.activity.dashboard.myaccount.MyAccountFragment;
import com.galtalor.android.buzz.activity.dashboard.myinstallation.AbstractDeviceSettingFragment;
import com.galtalor.android.buzz.activity.dashboard.myinstallation.SurvSiteFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.CurrentServicesFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;
import com.galtalor.android.buzz.activity.dashboard.settings.SettingsFragment;
import com.galtalor.android.buzz.activity.dashboard.sitehistory.SiteHistoryFragment;
import com.galtalor.android.buzz.activity.dashboard.users.CommunityListFragment;
import com.galtalor.android.buzz.activity.dashboard.users.UsersListFragment;
import com.galtalor.android.buzz.activity.migration.MigrationActivity;
import com.galtalor.android.buzz.common.AppMigrationManager;
import com.galtalor.android.buzz.common.camera.CameraListHelper;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.DrawerHelper;
import com.galtalor.android.buzz.common.helper.NotificationHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.rate.AppRateManager;
import com.galtalor.android.buzz.core.session.CurrentSession;

public class DashboardActivity extends GaltalorActivity {

    /**
     * Boolean extra; when true on the launching or a new intent, app and system notifications are
     * removed.
     */
    public static final String CLEAR_NOTIFICATION_EXTRA = "clearnotif";

    /**
     * Intent action that highlights settings and pushes the global testing fragment instead of
     * opening the home.
     */
    public static final String ACTION_GLOBAL_TESTING = "com.galtalor.android.mss.dashboard.ACTION_GT";
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.left_drawer)
    LinearLayout mLeftDrawer;
    @BindView(R.id.menu_home)
    LinearLayout mHomeRow;
    @BindView(R.id.menu_settings)
    LinearLayout mSettingsRow;
    @BindView(R.id.menu_users)
    LinearLayout mUsersRow;
    @BindView(R.id.menu_community)
    LinearLayout mCommunityRow;
    @BindView(R.id.menu_site_settings)
    LinearLayout mSiteSettingsRow;
    @BindView(R.id.menu_services)
    LinearLayout mServicesRow;
    @BindView(R.id.menu_axa_assistance)
    LinearLayout mAxaRow;
    @BindView(R.id.menu_services_text)
    TextView mServicesRowText;
    @BindView(R.id.toolbar_recent_activity)
    public ViewGroup recentActivity;
    @BindView(R.id.grey_overlay)
    View mGreyOverlay;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Created in onPrepareView and then given lifecycle callbacks, so onPostCreate, onResume and
     * back handling need onPrepareView to have run.
     */
    private DrawerHelper drawerHelper;
    /**
     * Either "Home" or the class name of the section fragment; restored from saved state with ""
     * as the default.
     */
    private String currentSection;
    /**
     * Drawer row that is currently highlighted; its view id is saved so the highlight comes back
     * after recreation.
     */
    @Nullable
    private View activeMenuView;
    /**
     * True just after onViewPreparedWithValidSession has shown the home, so the first onResume
     * skips the reload check.
     */
    private boolean initialHomeShown;

    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        // Handled before the layout so that the launch intent clears notifications at once.
        handleClearNotificationExtra(getIntent());
        setContentView(R.layout.layout_activity_dashboard);
        ToolbarHelper.setToolbar(this);
        // Binding must follow setContentView and come before DrawerHelper, which uses the bound
        // drawer and toolbar.
        ButterKnife.bind(this);
        drawerHelper = new DrawerHelper(this, mDrawerLayout, mToolbar);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Fades the inherited floating button as the drawer opens: offset 0 (closed) gives
                // alpha 1, 0.5 gives 0.5, and fully open gives 0.
                if (null != lastFloatingActionButton) {
                    lastFloatingActionButton.setAlpha(1 - slideOffset);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // nothing
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // nothing
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // nothing
            }
        });
        if (savedInstanceState != null) {
            currentSection = savedInstanceState.getString("section", "");
            // -1 means no row id was saved, so nothing is highlighted.
            int menuViewId = savedInstanceState.getInt("menuview", -1);
            if (menuViewId != -1) {
                setActiveMenuView(findViewById(menuViewId));
            }
        }
    }

    @Override
    protected void onViewPreparedWithValidSession(@Nullable Bundle savedInstanceState) {
        configureMenu();
        // Opens the settings section first so its row is highlighted, then pushes the testing
        // fragment on top.
        if (null != getIntent() && TextUtils.equals(getIntent().getAction(), ACTION_GLOBAL_TESTING)) {
            menu_settings(mSettingsRow);
            changeFragmentGlobalTesting();
        } else if (this.getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
            // Reached only when the content frame is empty, so a recreated activity keeps the
            // fragment it restored.
            currentSection = "Home";
            menu_home();
            initialHomeShown = true;
        }
        AppRateManager.monitor(getSupportFragmentManager());
        // Opens the migration screen only when the user has no valid alarms and the migration
        // manager asks for it.
        if (CurrentSession.getSessionUser().getValidAlarms().size() <= 0 && AppMigrationManager.shouldOpenMigrationActivity()) {
            startActivity(new Intent(DashboardActivity.this, MigrationActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CurrentSession.isCurrentUserValid()) {
            this.drawerHelper.onResume(this);
            // Reloads only when the home was not just shown, the home section is current, and the
            // expected home fragment type differs.
            if (!initialHomeShown && isFragmentChangeNeeded() && TextUtils.equals(currentSection, "Home")) {
                hardReloadDashboard();
            } else {

                // The flag is set by GaltalorCameraActivity.presentUpsell. It is cleared before
                // navigating so it triggers only once.
                if (ServicesContext.getInstance().getRedirectFromTimeline() == Boolean.TRUE) {
                    ServicesContext.getInstance().setRedirectFromTimeline(false);
                    menu_services(mServicesRow);
                }
            }
        }
        // Reset after every resume, so later resumes run the reload check.
        initialHomeShown = false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.drawerHelper.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The section is always saved; the row id is saved only if a row is highlighted, which
        // matches the defaults used on restore.
        outState.putString("section", currentSection);
        if (activeMenuView != null) {
            outState.putInt("menuview", activeMenuView.getId());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.drawerHelper.onConfigurationChanged(newConfig);
    }

    @Override
    protected boolean onBackPressedDelegate() {
        // Back is handled in order: close an open drawer; send a non-home section with an empty
        // back stack to the home; reload when the single back-stack entry is an MSC dashboard but
        // the home would now be MHA. In every other case it returns false, which leaves back to
        // the base class.
        if (this.drawerHelper.isDrawerOpen()) {
            this.drawerHelper.closeDrawers();
            return true;
        } else if (!currentSection.equals("Home") && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            menu_home();
            return true;
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1
                && getSupportFragmentManager().getBackStackEntryAt(0).getName().contains("MSC")
                && createHomeFragment().getClass().getName().contains("MHA")) {
            // MSC dashboard was pushed on the back stack but we were going to show MHA dashboard -> restart home fragment
            hardReloadDashboard();
            return true;
        } else {
            return false;
        }

    }

    @Override
    protected boolean shouldUseWebsocket() {
        return true;
    }

    @Override
    protected boolean shouldDisplayAlarm() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any new intent reloads the dashboard to the home, whatever its action, once the user is
        // valid.
        Log.d("Buzz/DashboardActivity", "onNewIntent");
        handleClearNotificationExtra(intent);
        if (CurrentSession.isCurrentUserValid()) {
            hardReloadDashboard();
        }
    }

    @OnClick(R.id.toolbar_recent_activity)
    public void recent_activity() {
        // The history fragment comes in from the bottom; currentSection and the highlighted row
        // stay the same.
        changeFragmentFromBottom(new SiteHistoryFragment());
    }

    /**
     * Decides the six row flags by site type. An HCS site hides all six rows. An admin site shows
     * users, community, settings and services, shows the assistance row only when both of its
     * phone fields are non-empty, and hides site settings. Any other case shows site settings and
     * services with the community label. The two overrides below then apply to every case.
     */
    public void configureMenu() {
        // cas particulier des sites HCS, certaines options ne sont
        // pas disponibles et d'autres changent quelque peu
        boolean hideServices, hideAxa, hideUsers, hideSettings, hideSiteSettings, hideCommunity;
        if (CurrentSession.hasCurrentSite() && CurrentSession.getCurrentSite().isHCS()) {
            hideServices = true;
            hideAxa = true;
            hideUsers = true;
            hideCommunity = true;
            hideSettings = true;
            hideSiteSettings = true;
        } else if (CurrentSession.hasCurrentSite() && CurrentSession.getCurrentSite().isAdmin()) {
            // on verifie si des tel sont configuraires
            hideAxa = TextUtils.isEmpty(CurrentSession.getCurrentSite().axa_it_phone_number)
                    || TextUtils.isEmpty(CurrentSession.getCurrentSite().axa_it_phone_number_displayed);

            mServicesRowText.setText(R.string.BM_001_txt_services);
            hideServices = false;

            hideUsers = false;
            hideCommunity = false;
            hideSettings = false;
            hideSiteSettings = true;
        } else {
            mServicesRowText.setText(R.string.BM_001_txt_services_community);

            hideAxa = true;

            hideServices = false;
            hideSiteSettings = false;
            hideCommunity = true;
            hideUsers = true;
            hideSettings = true;
        }
        // Without a current site the site-settings row is hidden, whatever the else branch above
        // chose.
        if (!CurrentSession.hasCurrentSite()) {
            hideSiteSettings = true;
        }
        // Services stay visible only if the API reports services and a current site exists that is
        // admin or community.
        if (!CurrentSession.getSessionApiInfo().hasServices() || !CurrentSession.hasCurrentSite() || (!CurrentSession.getCurrentSite().isAdmin() && !CurrentSession.getCurrentSite().isCommunity())) {
            hideServices = true;
        }

        mUsersRow.setVisibility(hideUsers ? View.GONE : View.VISIBLE);
        mCommunityRow.setVisibility(hideCommunity ? View.GONE : View.VISIBLE);
        mSettingsRow.setVisibility(hideSettings ? View.GONE : View.VISIBLE);
        mSiteSettingsRow.setVisibility(hideSiteSettings ? View.GONE : View.VISIBLE);
        mServicesRow.setVisibility(hideServices ? View.GONE : View.VISIBLE);
        mAxaRow.setVisibility(hideAxa ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.menu_home)
    public void menu_home() {
        // The literal "Home" is what onResume and onBackPressedDelegate compare against.
        changeSection("Home", createHomeFragment());
        setActiveMenuView(mHomeRow);
    }

    @OnClick(R.id.menu_users)
    public void menu_users(View v) {
        changeSection(UsersListFragment.class.getName(), new UsersListFragment());
        setActiveMenuView(v);
    }

    @OnClick(R.id.menu_community)
    public void menu_community(View v) {
        changeSection(CommunityListFragment.class.getName(), new CommunityListFragment());
        setActiveMenuView(v);
    }

    @OnClick(R.id.menu_settings)
    public void menu_settings(View v) {
        changeSection(SettingsFragment.class.getName(), new SettingsFragment());
        setActiveMenuView(v);
    }

    @OnClick(R.id.menu_site_settings)
    public void menu_site_settings(View v) {
        changeSection(SurvSiteFragment.class.getName(), new SurvSiteFragment());
        setActiveMenuView(v);
    }

    @OnClick(R.id.menu_account)
    public void menu_account(View v) {
        changeSection(MyAccountFragment.class.getName(), new MyAccountFragment());
        setActiveMenuView(v);
    }

    @OnClick(R.id.menu_services)
    public void menu_services(View v) {
        changeSection(CurrentServicesFragment.class.getName(), new CurrentServicesFragment());
        setActiveMenuView(v);
    }

    @OnClick(R.id.menu_axa_assistance)
    public void menu_axa_assistance(View v) {
        changeSection(AxaAssistanceFragment.class.getName(), new AxaAssistanceFragment());
        setActiveMenuView(v);
    }


    @OnClick(R.id.menu_help)
    public void menu_help(View v) {
        changeSection(HelpFragment.class.getName(), new HelpFragment());
        setActiveMenuView(v);
    }

    @OnClick(R.id.menu_logout)
    public void menu_logout() {
        DialogHelper.displayLogoutConfirmationDialog(this, false, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                // Closes the drawer, clears the session behind a progress dialog, then restarts
                // the app; cancelling does nothing.
                drawerHelper.closeDrawers();
                DialogHelper.displayProgressDialog(DashboardActivity.this);
                clearSession();
                DialogHelper.dismissProgressDialog();
                restartApp();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {

            }
        });
    }

    /**
     * Only highlights the new row; the previous one is cleared in changeSection before navigation,
     * which is why callers run changeSection first.
     */
    private void setActiveMenuView(View view) {
        activeMenuView = view;
        setViewTreeEnabled(view, true);
    }

    /**
     * Walks the whole subtree so nested icons and labels show the activated state too.
     */
    private static void setViewTreeEnabled(View view, boolean enabled) {
        view.setActivated(enabled);
        view.setFocusable(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                setViewTreeEnabled(child, enabled);
            }
        }
    }

    /**
     * Clears the old highlight, clears ServicesContext data, closes the drawer, records the
     * section and then replaces the content without a back-stack entry.
     */
    private void changeSection(String sectionTitle, Fragment fragment) {
        if (activeMenuView != null) {
            setViewTreeEnabled(activeMenuView, false);
        }
        ServicesContext.getInstance().clearAllData();
        mDrawerLayout.closeDrawers();
        Log.d("Buzz/DashboardActivity", "changeSection " + sectionTitle + " / " + currentSection);
        this.currentSection = sectionTitle;
        changeFragmentNoBackStack(fragment);
    }

    /**
     * Unlike changeSection, this sets the row without changing highlights, keeps ServicesContext
     * data and uses changeFragment instead of the no-back-stack variant.
     */
    public void changeFragmentGlobalTesting() {
        this.activeMenuView = mSettingsRow;
        this.currentSection = SettingsFragment.class.getName();
        changeFragment(new GlobalTestingFragment());
    }

    //____________________________________ HOME FRAGMENT SWITCH _________________________________________

    public void hardReloadDashboard() {
        Log.d("Buzz/DashboardActivity", "hardReloadDashboard");
        // The overlay appears at once; the runnable posted below starts its 350 ms fade after 1000
        // ms, so it is gone about 1350 ms later.
        mGreyOverlay.setVisibility(View.VISIBLE);
        // set a runnable in ui thread to remove grey overlay 1 seconds
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateUpNavButton();
            }
        }, 1000);
        // The stack is emptied before menu_home so the home is the only content, and configureMenu
        // runs afterwards because the site or role may have changed.
        popAllBackStackSafe();
        menu_home();

        configureMenu();
    }

    /**
     * Dismisses any progress dialog when the fade starts and hides the overlay when it ends; the
     * null check guards against a missing overlay at that point.
     */
    private void updateUpNavButton() {
        Log.d("Buzz/DashboardActivity", "hideGreyOverlay");

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(350);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
                                         @Override
                                         public void onAnimationStart(Animation animation) {
                                             DialogHelper.dismissProgressDialog();
                                         }

                                         @Override
                                         public void onAnimationEnd(Animation animation) {
                                             if (null != mGreyOverlay) {
                                                 mGreyOverlay.setVisibility(View.GONE);
                                             }
                                         }

                                         @Override
                                         public void onAnimationRepeat(Animation animation) {

                                         }
                                     }

        );
        mGreyOverlay.startAnimation(fadeOut);
    }

    /**
     * Checked in order: no valid sites gives NoSite; a current site with no devices gives
     * NoDevice; a video-only site gives the MSC owner or community fragment by admin flag.
     * Otherwise the MHA owner, guest-kid or community fragment is returned, and NoSite for any
     * other role. isFragmentChangeNeeded and back handling also call this only to compare types,
     * and they discard the new instance.
     */
    @NonNull
    private Fragment createHomeFragment() {
        // With no valid sites this returns before getCurrentSite() is read.
        if (CurrentSession.getSessionUser().getValidSitesCount() == 0) {
            return new NoSiteFragment();
        }
        if (CurrentSession.getCurrentSite().devices.size() == 0) {
            return new NoDeviceFragment();
        }

        if (isVideoOnlySite()) {
            if (CurrentSession.getCurrentSite().isAdmin()) {
                return new MSCOwnerFragment();
            } else {
                return new MSCCommunityFragment();
            }
        } else {
            if (CurrentSession.getCurrentSite().isAdmin()) {
                return new MHAOwnerFragment();
            } else if (CurrentSession.getCurrentSite().isGuestKid()) {
                return new MHAGuestKidFragment();
            } else if (CurrentSession.getCurrentSite().isCommunity()) {
                return new MHACommunityFragment();
            } else {
                return new NoSiteFragment();
            }
        }
    }

    // inutile de changer le home fragment si c'est le même type
    private boolean isFragmentChangeNeeded() {
        // Returns true for an empty frame, false for any fragment that is not a home dashboard,
        // and otherwise true only when the class differs from the expected one. For example, a
        // shown MSCOwnerFragment with an expected MHAOwnerFragment returns false.
        Fragment currentFragment = getCurrentFragment();
        Fragment expected = createHomeFragment();
        if (currentFragment != null) {
            if (!(currentFragment instanceof HomeDashboardInterface)) {
                return false;
            } else {
                if (currentFragment.getClass().equals(expected.getClass())) {
                    return false;
                } else {
                    // if we're showing an MSC but expect an MHA, keep on showing the MSC
                    if (expected instanceof MHAOwnerFragment && currentFragment instanceof MSCOwnerFragment) {
                        return false;
                    } else if ((expected instanceof MHACommunityFragment || expected instanceof MHAGuestKidFragment)
                            && currentFragment instanceof MSCCommunityFragment) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        } else {
            return true;
        }
    }

    //____________________________________ NOTIFICATION CLEAR ___________________________________________
    private void handleClearNotificationExtra(Intent intent) {
        Log.d("Buzz/DashboardActivity", "has extra clearnotif " + intent.hasExtra(CLEAR_NOTIFICATION_EXTRA));
        // A missing extra defaults to false, so notifications are left alone.
        if (intent.getBooleanExtra(CLEAR_NOTIFICATION_EXTRA, false)) {
            NotificationHelper.removeNotifications(this);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    }

    /**
     * Does nothing before the action bar and drawerHelper exist; when enabled, showBack true swaps
     * the hamburger for the back arrow.
     */
    public void setEnabledToolbarHamburger(boolean enabled, boolean showBack) {
        if (getSupportActionBar() != null && this.drawerHelper != null) {
            if (!enabled) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                drawerHelper.setActionBarDrawerIndicator(!showBack);
            }
        }
    }

    public CameraListHelper getCameraListHelper() {
        return ApplicationBuzz.getCameraListHelper();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A device settings screen that exits with this result code also closes the current screen
        // through the normal back handling.
        if (resultCode == AbstractDeviceSettingFragment.PLUG_WIFI_CHANGE_EXIT) {
            onBackPressed();
        }
    }

    private boolean isVideoOnlySite() {
        // Requires a current site; createHomeFragment calls this only after its site and device
        // checks.
        return CurrentSession.getCurrentSite().hasOnlyVideoDevices();
    }
}
