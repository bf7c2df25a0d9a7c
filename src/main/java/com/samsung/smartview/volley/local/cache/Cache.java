/*
 * Defines a keyed store of decoded bitmaps, whose entries carry an absolute expiry time checked
 * against the wall clock.
 */
package com.samsung.smartview.volley.local.cache;

import android.graphics.Bitmap;

public interface Cache {
    public Entry get(String key);

    public void put(String key, Entry entry);

    public void initialize();

    public void invalidate(String key, boolean fullExpire);

    public void remove(String key);

    public void clear();

    public static class Entry {
        public Bitmap data;

        public long serverDate;

        /**
         * Absolute expiry deadline in epoch milliseconds, not a duration, so it is compared
         * directly with System.currentTimeMillis().
         */
        public long ttl;

        public boolean isExpired() {
            return this.ttl < System.currentTimeMillis();
        }

        public boolean refreshNeeded() {
            return this.ttl < System.currentTimeMillis();
        }
    }
}
