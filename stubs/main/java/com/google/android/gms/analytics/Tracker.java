// Stand-in for Google Play services analytics (not served by any registry): a tracker that keeps
// the hits given to it and sends nothing anywhere.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	private final String trackingId;
	private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void send(Map<String, String> params) {
		hits.add(new HashMap<String, String>(params));
	}

	/**
	 * The hits sent so far, oldest first.
	 */
	public List<Map<String, String>> getHits() {
		return new ArrayList<Map<String, String>>(hits);
	}

	public String getTrackingId() {
		return trackingId;
	}
}
