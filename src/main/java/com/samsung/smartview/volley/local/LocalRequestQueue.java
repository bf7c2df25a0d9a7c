/*
 * Owns a disk-backed cache in the app cache directory and the local RequestQueue built on it, and
 * starts the queue in the constructor so it is running before any request is added. The tag is set
 * on each request before it is queued, which lets removeAllFromRequestQueue cancel those requests
 * as a group.
 */
package com.samsung.smartview.volley.local;

import android.content.Context;

import com.samsung.smartview.volley.local.cache.Cache;
import com.samsung.smartview.volley.local.cache.DiskBasedCache;
import com.samsung.smartview.volley.local.request.Request;
import com.samsung.smartview.volley.util.FileLoadingConstants;

public class LocalRequestQueue implements FileLoadingConstants {

    private final Cache cache;
    private final RequestQueue requestQueue;

    public LocalRequestQueue(Context ctx) {
        // 100 MB disk cache
        cache = new DiskBasedCache(ctx.getCacheDir(), 104857600L);
        requestQueue = new RequestQueue(cache);
        requestQueue.start();
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        requestQueue.add(req);
    }

    public void removeAllFromRequestQueue(String tag) {
        requestQueue.cancelAll(tag);
    }

    /**
     * @return the requestQueue
     */
    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public Cache getCache() {
        return cache;
    }

}
