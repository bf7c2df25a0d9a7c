package com.samsung.companion;

import com.google.android.gms.analytics.Tracker;

/**
 * Hands out the analytics tracker of each kind; the application keeps one tracker per name.
 */
public interface GoogleAnalyticsService {

	/**
	 * APP_TRACKER is configured from the app_tracker xml; the others from the property id.
	 */
	enum TrackerName {
		APP_TRACKER, GLOBAL_TRACKER
	}

	Tracker getTracker(TrackerName trackerId);
}
