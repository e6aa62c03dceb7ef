/*
 * Binds DashboardActivity's drawer, toolbar and navigation-menu views to its fields and sends
 * clicks on the toolbar's recent-activity area and on each menu row to the matching target method.
 * The constructor looks up each view by id in the source, casts it where a field needs a specific
 * type, and keeps a private reference to every clickable view. unbind later nulls the target's
 * fields, removes the listeners through those kept references and drops the target. The two calls
 * must come in that order, and unbind may run only once per binding.
 */
package com.galtalor.android.buzz.activity.dashboard;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

/**
 * Generic over T so one binding serves DashboardActivity and its subclasses; target is held until
 * unbind clears it.
 */
public class DashboardActivity_ViewBinding<T extends DashboardActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept here, including the account, help and logout rows that have no
   * target field, because unbind needs them to detach listeners after the target's fields are
   * nulled.
   */
  private View toolbarRecentActivity;

  private View menuHomeRow;

  private View menuUsersRow;

  private View menuCommunityRow;

  private View menuSettingsRow;

  private View menuSiteSettingsRow;

  private View menuServicesRow;

  private View menuAxaRow;

  private View menuAccountRow;

  private View menuHelpRow;

  private View menuLogoutRow;

  /**
   * Every lookup uses a required variant that fails when the id is absent from source; the
   * description string names the field or method the view was meant for, for that failure's
   * message.
   */
  public DashboardActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLeftDrawer = finder.findRequiredViewAsType(source, R.id.left_drawer, "field 'mLeftDrawer'", LinearLayout.class);
    target.mGreyOverlay = finder.findRequiredView(source, R.id.grey_overlay, "field 'mGreyOverlay'");
    View view;
    // One lookup serves both the field and the click method: the view is found once, cast for the
    // field, stored for unbind, and then given its listener.
    view = finder.findRequiredView(source, R.id.toolbar_recent_activity, "field 'recentActivity' and method 'recent_activity'");
    target.recentActivity = finder.castView(view, R.id.toolbar_recent_activity, "field 'recentActivity'", ViewGroup.class);
    toolbarRecentActivity = view;
    // Clicks go through ButterKnife's debouncing wrapper, so a rapid second tap is dropped rather
    // than calling the target method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recent_activity();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_home, "field 'mHomeRow' and method 'menu_home'");
    target.mHomeRow = finder.castView(view, R.id.menu_home, "field 'mHomeRow'", LinearLayout.class);
    menuHomeRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menu_home();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_users, "field 'mUsersRow' and method 'menu_users'");
    target.mUsersRow = finder.castView(view, R.id.menu_users, "field 'mUsersRow'", LinearLayout.class);
    menuUsersRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Most menu handlers receive the clicked view; recent_activity, menu_home and menu_logout
        // take no argument.
        target.menu_users(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_community, "field 'mCommunityRow' and method 'menu_community'");
    target.mCommunityRow = finder.castView(view, R.id.menu_community, "field 'mCommunityRow'", LinearLayout.class);
    menuCommunityRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menu_community(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_settings, "field 'mSettingsRow' and method 'menu_settings'");
    target.mSettingsRow = finder.castView(view, R.id.menu_settings, "field 'mSettingsRow'", LinearLayout.class);
    menuSettingsRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menu_settings(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_site_settings, "field 'mSiteSettingsRow' and method 'menu_site_settings'");
    target.mSiteSettingsRow = finder.castView(view, R.id.menu_site_settings, "field 'mSiteSettingsRow'", LinearLayout.class);
    menuSiteSettingsRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menu_site_settings(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_services, "field 'mServicesRow' and method 'menu_services'");
    target.mServicesRow = finder.castView(view, R.id.menu_services, "field 'mServicesRow'", LinearLayout.class);
    menuServicesRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menu_services(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_axa_assistance, "field 'mAxaRow' and method 'menu_axa_assistance'");
    target.mAxaRow = finder.castView(view, R.id.menu_axa_assistance, "field 'mAxaRow'", LinearLayout.class);
    menuAxaRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menu_axa_assistance(p0);
      }
    });
    // mServicesRowText gets a field binding only, with no listener, so no reference to it is kept
    // for unbind.
    target.mServicesRowText = finder.findRequiredViewAsType(source, R.id.menu_services_text, "field 'mServicesRowText'", TextView.class);
    // The account, help and logout rows are bound only for clicks; the target has no fields for
    // them.
    view = finder.findRequiredView(source, R.id.menu_account, "method 'menu_account'");
    menuAccountRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menu_account(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_help, "method 'menu_help'");
    menuHelpRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menu_help(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_logout, "method 'menu_logout'");
    menuLogoutRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menu_logout();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws here, because the first call set target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled so the activity no longer holds these views once unbound.
    target.mDrawerLayout = null;
    target.mToolbar = null;
    target.mLeftDrawer = null;
    target.mGreyOverlay = null;
    target.recentActivity = null;
    target.mHomeRow = null;
    target.mUsersRow = null;
    target.mCommunityRow = null;
    target.mSettingsRow = null;
    target.mSiteSettingsRow = null;
    target.mServicesRow = null;
    target.mAxaRow = null;
    target.mServicesRowText = null;

    // Listeners are removed through the kept references, since the target fields are already null
    // and three of the clickable rows never had fields.
    toolbarRecentActivity.setOnClickListener(null);
    toolbarRecentActivity = null;
    menuHomeRow.setOnClickListener(null);
    menuHomeRow = null;
    menuUsersRow.setOnClickListener(null);
    menuUsersRow = null;
    menuCommunityRow.setOnClickListener(null);
    menuCommunityRow = null;
    menuSettingsRow.setOnClickListener(null);
    menuSettingsRow = null;
    menuSiteSettingsRow.setOnClickListener(null);
    menuSiteSettingsRow = null;
    menuServicesRow.setOnClickListener(null);
    menuServicesRow = null;
    menuAxaRow.setOnClickListener(null);
    menuAxaRow = null;
    menuAccountRow.setOnClickListener(null);
    menuAccountRow = null;
    menuHelpRow.setOnClickListener(null);
    menuHelpRow = null;
    menuLogoutRow.setOnClickListener(null);
    menuLogoutRow = null;

    // Clearing target is what makes a repeated unbind fail the check at the top.
    this.target = null;
  }
}
