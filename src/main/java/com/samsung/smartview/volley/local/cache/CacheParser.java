/*
 * Wraps a freshly decoded bitmap in a cache entry stamped with the current time and an expiry
 * thirty minutes later.
 */
package com.samsung.smartview.volley.local.cache;

import android.graphics.Bitmap;

import java.util.Calendar;
import java.util.Date;

public final class CacheParser {

    private static final int IN_CACHE_DURATION = 30;

    private CacheParser() {
    }

    public static Cache.Entry parseCache(final Bitmap data) {
        long now = System.currentTimeMillis();

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(now));
        // Adds IN_CACHE_DURATION minutes, so now=1,000,000 ms gives ttl=2,800,000 ms (30 × 60,000
        // ms added).
        cal.add(Calendar.MINUTE, IN_CACHE_DURATION);

        Cache.Entry entry = new Cache.Entry();
        entry.data = data;
        entry.ttl = cal.getTimeInMillis();
        entry.serverDate = now;

        return entry;
    }
}
