package com.galtalor.android.buzz.activity.dashboard.home;

/**
 * Marks the fragments that can be the dashboard's home screen, so the dashboard knows which shown
 * fragment it may replace by another home screen.
 */
public interface HomeDashboardInterface {
}
