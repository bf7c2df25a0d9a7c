package com.samsung.smartview.volley.local.threads;

import com.samsung.smartview.volley.local.cache.Cache;
import com.samsung.smartview.volley.local.error.LoadingError;
import com.samsung.smartview.volley.local.request.LocalVideoThumbByIdRequest;
import com.samsung.smartview.volley.local.request.Request;
import com.samsung.smartview.volley.local.response.Response;
import com.samsung.smartview.volley.local.response.ResponseDelivery;

import java.util.concurrent.BlockingQueue;
import java.util.logging.Logger;

/**
 * Long-running worker that takes requests from mQueue one at a time until its thread is
 * interrupted.
 */
public class LocalDispatcher implements Runnable {

    private static final String CLASS_NAME = LocalDispatcher.class.getName();
    private final static Logger logger = Logger.getLogger(CLASS_NAME);

    /** The queue of request to service. */
    private final BlockingQueue<Request> mQueue;
    /** The cache to write to. */
    private final Cache mCache;
    /** For posting responses and errors. */
    private final ResponseDelivery mDelivery;

    public LocalDispatcher(BlockingQueue<Request> queue, Cache cache, ResponseDelivery delivery) {
        this.mQueue = queue;
        this.mCache = cache;
        this.mDelivery = delivery;
    }

    @Override
    public void run() {
        // Background priority keeps local parsing from competing with the UI thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        while (!Thread.currentThread().isInterrupted()) {
            Request request;
            try {
                // Take a request from the queue.
                request = mQueue.take();
            } catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                return;
            }
            try {
                request.addMarker("network-queue-take");

                // If the request was cancelled already, do not load it.
                if (request.isCanceled()) {
                    request.finish("network-discard-cancelled");
                    continue;
                }
                
                request.addMarker("network-http-complete");
                
                // If a response was delivered already, we're done --
                // don't deliver a second identical response.
                if (request.hasHadResponseDelivered()) {
                    request.finish("not-modified");
                    continue;
                }

                // Parse the response here on the worker thread.
                logger.fine("Parse fresh request: path (" + request.getPath() + ") id ("
                        + request.getId() + ")");
                Response<?> response;
                // Video thumbnails are looked up by id. Every other request is looked up by path.
                if (request instanceof LocalVideoThumbByIdRequest) {
                    response = request.parseLocalResponse(request.getId());
                } else {
                    response = request.parseLocalResponse(request.getPath());
                }
                request.addMarker("network-parse-complete");

                // Write to cache if applicable.
                if (request.shouldCache() && response.cacheEntry != null) {
                    mCache.put(request.getCacheKey(), response.cacheEntry);
                    request.addMarker("network-cache-written");
                }

                // Post the response back.
                request.markDelivered();
                logger.fine("Post fresh data");
                mDelivery.postResponse(request, response);
            } catch (Exception e) {
                logger.throwing(CLASS_NAME, "run", e.getCause());
                mDelivery.postError(request, new LoadingError(e.getMessage()));
            }
        }
    }

}
