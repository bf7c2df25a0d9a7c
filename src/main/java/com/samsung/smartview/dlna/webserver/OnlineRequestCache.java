package com.samsung.smartview.dlna.webserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of Cache where each url is registered with given ID
 * 
 */
public class OnlineRequestCache {

	private final Object mutex = new Object();
	private long index;
	private final Map<Long, String> cacheMap = new HashMap<Long, String>();

	/**
	 * Register url and forward index
	 * 
	 * @param url
	 *            - forwarded url
	 * @return index
	 */
	public long registerUrl(final String url) {
		synchronized (mutex) {
			// Pre-increment makes the first index 1, so 0 is never issued.
			index++;
			cacheMap.put(index, url);
			return index;
		}
	}

	/**
	 * Return url
	 * 
	 * @param index
	 *            - forwarded index
	 * @return url
	 */
	public String unregisterUrl(final long index) {
		synchronized (mutex) {
			// This only looks the entry up and does not remove it. An unknown index gives null.
			return cacheMap.get(index);
		}
	}

	@Override
	public String toString() {
		return cacheMap.toString();
	}

}
