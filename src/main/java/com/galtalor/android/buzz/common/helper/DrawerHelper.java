/*
 * Connects a DrawerLayout to the activity's toolbar through an ActionBarDrawerToggle, switching
 * between a hamburger that opens the drawer and a back arrow according to the fragment back stack.
 * When the stack has entries, the drawer is locked closed and the toolbar button calls the
 * activity's onBackPressed. When the stack is empty, the drawer is unlocked and the hamburger
 * returns. The host activity has to forward onPostCreate, onConfigurationChanged and onResume so
 * the indicator matches the drawer and back-stack state.
 */
package com.galtalor.android.buzz.common.helper;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.common.widget.ThinDrawerArrowDrawable;

/**
 * Handles the navigation drawer and its toggle for an activity.
 */
public class DrawerHelper {

    public ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout drawerLayout;

    /**
     * The activity's support action bar must already be set, because it is used right away.
     */
    public DrawerHelper(final AppCompatActivity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The two 0 arguments pass no content description resources for opening and closing.
        mDrawerToggle = new ActionBarDrawerToggle(activity, this.drawerLayout, toolbar, 0, 0) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Hides the keyboard so it does not stay over the opened drawer.
                UxHelper.hideSoftKeyboard(activity);
                super.onDrawerOpened(drawerView);
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerToggle.setDrawerArrowDrawable(new ThinDrawerArrowDrawable(ApplicationBuzz.getContext()));
        // This listener is used only while the drawer indicator is disabled, that is, while the
        // back arrow is showing.
        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }

        });
        this.drawerLayout.addDrawerListener(mDrawerToggle);
        activity.getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Example: pushing a first fragment makes the count 1, which shows the arrow and
                // locks the drawer; popping it back to 0 restores the hamburger.
                if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    setActionBarDrawerIndicator(false);
                } else {
                    setActionBarDrawerIndicator(true);
                }
            }
        });
    }

    /**
     * The back-stack listener fires only on changes, so this check is repeated on resume in case
     * the stack was already non-empty.
     */
    public void onResume(@NonNull AppCompatActivity activity) {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            setActionBarDrawerIndicator(false);
        } else {
            setActionBarDrawerIndicator(true);
        }
    }

    public void onPostCreate(Bundle savedInstanceState) {
        // Syncs the indicator with the drawer's restored open or closed state once the views
        // exist.
        mDrawerToggle.syncState();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    public void closeDrawers() {
        drawerLayout.closeDrawers();
    }

    private void setDrawerLockAndIndicator(final boolean indicatorEnabled, boolean lock) {
        if (lock) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            mDrawerToggle.onDrawerStateChanged(DrawerLayout.STATE_IDLE);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            mDrawerToggle.onDrawerStateChanged(DrawerLayout.STATE_IDLE);
        }
        mDrawerToggle.setDrawerIndicatorEnabled(indicatorEnabled);
        // Redraws the toolbar icon to match the new indicator setting.
        mDrawerToggle.syncState();
    }

    public void setActionBarDrawerIndicator(final boolean showMenuHamburger) {
        // Showing the hamburger always unlocks the drawer, and hiding it always locks the drawer
        // closed, so it cannot be swiped open on a screen that shows the back arrow.
        setDrawerLockAndIndicator(showMenuHamburger, !showMenuHamburger);
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.START);
    }

}
