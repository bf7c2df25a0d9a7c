/*
 * Builds two loading pipelines, one for local files and one for internet resources, each a request
 * queue wrapped by a loading facade that callers get through the getters. Both queues use the same
 * page tags, so one tag cancels a page's pending work in both. The constructor empties the app
 * cache directory before either queue exists, and shutdownRegistryItem stops both queues and
 * clears their caches.
 */
package com.samsung.smartview.volley;

import android.content.Context;

import com.samsung.companion.ServiceRegistryItem;
import com.samsung.smartview.volley.inet.InternetFileLoading;
import com.samsung.smartview.volley.inet.InternetRequestQueue;
import com.samsung.smartview.volley.local.LocalFileLoading;
import com.samsung.smartview.volley.local.LocalRequestQueue;

import java.io.File;
import java.util.logging.Logger;

public class FileLoadingService implements ServiceRegistryItem {

    private static final String CLASS_NAME = FileLoadingService.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    private final LocalRequestQueue localRequestQueue;
    private final LocalFileLoading localFileLoading;
    private final InternetRequestQueue inetRequestQueue;
    private final InternetFileLoading inetFileLoading;

    public FileLoadingService(Context ctx) {
        // This runs before LocalRequestQueue is built because that queue's disk cache lives in the
        // same cache directory, so the cache starts empty instead of losing files under a running
        // queue.
        clearCacheDir(ctx);
        localRequestQueue = new LocalRequestQueue(ctx);
        localFileLoading = new LocalFileLoading(localRequestQueue);
        inetRequestQueue = new InternetRequestQueue(ctx);
        inetFileLoading = new InternetFileLoading(inetRequestQueue);
    }

    /**
     * @return the localFileLoading
     */
    public LocalFileLoading getLocalLoading() {
        return localFileLoading;
    }

    /**
     * @return the inetFileLoading
     */
    public InternetFileLoading getInetLoading() {
        return inetFileLoading;
    }

    /**
     * Only the direct entries of the cache directory are deleted, and File.delete fails on a
     * non-empty subdirectory. The logged flag holds the result of the last delete only, and it
     * stays false when the directory is empty or cannot be listed.
     */
    public void clearCacheDir(Context ctx) {
        boolean wasCleared = false;
        File[] files = ctx.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                wasCleared = file.delete();
            }
        }
        logger.info("CacheDir was cleared " + wasCleared);
    }

    public void stopLoadingAtPage(String pageTag) {
        logger.fine("Stop loading at page: " + pageTag);
        inetRequestQueue.removeAllFromRequestQueue(pageTag);
        localRequestQueue.removeAllFromRequestQueue(pageTag);
    }

    @Override
    public void shutdownRegistryItem() {
        inetRequestQueue.getRequestQueue().stop();
        inetRequestQueue.getRequestQueue().getCache().clear();
        localRequestQueue.getRequestQueue().stop();
        localRequestQueue.getRequestQueue().getCache().clear();
    }
}
