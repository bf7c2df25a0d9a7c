// Stand-in for Google Play services analytics (not served by any registry): keeps trackers and
// the screens reported to it in memory and sends nothing anywhere.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private final List<String> startedActivities = Collections.synchronizedList(new ArrayList<String>());

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/**
	 * Records the activity as shown.
	 */
	public void reportActivityStart(Activity activity) {
		startedActivities.add(activity.getClass().getName());
	}

	public void reportActivityStop(Activity activity) {
		startedActivities.remove(activity.getClass().getName());
	}

	/**
	 * Names of the activities reported started and not yet stopped.
	 */
	public List<String> getStartedActivities() {
		return new ArrayList<String>(startedActivities);
	}

	/**
	 * A tracker configured from an xml resource; the resource id names it.
	 */
	public Tracker newTracker(int configResId) {
		return new Tracker(String.valueOf(configResId));
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
