// Stand-in for the legacy Google Analytics v1 tracker (not served by any registry): the app only declares a field of this type.
package com.google.android.apps.analytics;

public class GoogleAnalyticsTracker {
}
