package com.samsung.smartview.volley.local.threads;

import com.samsung.smartview.volley.local.cache.Cache;
import com.samsung.smartview.volley.local.cache.CacheParser;
import com.samsung.smartview.volley.local.request.LocalImageByPathRequest;
import com.samsung.smartview.volley.local.request.LocalVideoThumbByIdRequest;
import com.samsung.smartview.volley.local.request.Request;
import com.samsung.smartview.volley.local.response.Response;
import com.samsung.smartview.volley.local.response.ResponseDelivery;

import java.util.concurrent.BlockingQueue;
import java.util.logging.Logger;

/**
 * Each instance serves one request: run() checks the cache once and returns. It is not a loop over
 * localQueue.
 */
public class CacheDispatcher implements Runnable {

    private static final String CLASS_NAME = CacheDispatcher.class.getName();
    private final static Logger logger = Logger.getLogger(CLASS_NAME);
    /**
     * The queue of request coming from.
     */
    private final BlockingQueue<Request> localQueue;

    /**
     * The cache to read from.
     */
    private final Cache cache;

    /**
     * For posting responses.
     */
    private final ResponseDelivery delivery;

    private final Request request;

    /**
     * localQueue receives requests that miss the cache, hit an expired entry, or need a refresh
     * after a soft-expired hit.
     */
    public CacheDispatcher(Request request, BlockingQueue<Request> localQueue, Cache cache,
            ResponseDelivery delivery) {
        this.request = request;
        this.localQueue = localQueue;
        this.cache = cache;
        this.delivery = delivery;
    }

    @Override
    public void run() {

        logger.config("Start new cache dispatcher");
        // Only InterruptedException from localQueue.put is caught. It ends run() without finishing
        // the request or delivering anything.
        try {
            request.addMarker("cache-queue-take");

            // If the request has been canceled, don't bother dispatching it.
            if (request.isCanceled()) {
                request.finish("cache-discard-canceled");
                return;
            }

            // Attempt to retrieve this item from cache.
            Cache.Entry entry = cache.get(request.getCacheKey());
            // On a miss the request goes to localQueue with no cache entry attached.
            if (entry == null) {
                request.addMarker("cache-miss");
                // Cache miss; send off to the local dispatcher.
                localQueue.put(request);
                return;
            }

            // If it is completely expired, just send it to the local queue.
            if (entry.isExpired()) {
                request.addMarker("cache-hit-expired");
                // The expired entry stays attached to the request so the later load can use it.
                request.setCacheEntry(entry);
                localQueue.put(request);
                return;
            }

            // We have a cache hit; parse its data for delivery back to the
            // request.
            request.addMarker("cache-hit");

            Response<?> response = null;
            // For these two request types the response is rebuilt from the cached bytes. Any other
            // request is parsed again from its path, even on a hit.
            if (request instanceof LocalImageByPathRequest
                    || request instanceof LocalVideoThumbByIdRequest) {
                logger.fine("Cache already contain data: path (" + request.getPath() + ") id ("
                        + request.getId() + ")");
                response = Response.success(entry.data, CacheParser.parseCache(entry.data));
            } else {
                logger.fine("New request: path (" + request.getPath() + ") id (" + request.getId()
                        + ")");
                response = request.parseLocalResponse(request.getPath());
            }
            request.addMarker("cache-hit-parsed");

            // When no refresh is needed, exactly one response is delivered and the request is not
            // queued again.
            if (!entry.refreshNeeded()) {
                // Completely unexpired cache hit. Just deliver the response.
                logger.fine("Post cached data");
                delivery.postResponse(request, response);
            } else {
                // Soft-expired cache hit. We can deliver the cached response,
                // but we also need to deliver
                // a new request to refresh the cache.
                request.addMarker("cache-hit-refresh-needed");
                request.setCacheEntry(entry);

                // Mark the response as intermediate.
                response.intermediate = true;

                // Post the intermediate response back to the user and have
                // the delivery then forward the request along to the local
                // queue.
                logger.fine("Post re-cached data");
                // The Runnable runs after the intermediate response is posted, so the reload is
                // queued only after delivery. An interrupt during put drops the refresh without
                // notice.
                delivery.postResponse(request, response, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Return to the queue for a fresh load
                            localQueue.put(request);
                        } catch (InterruptedException e) {
                            // Not much we can do about this.
                        }
                    }
                });
            }

        } catch (InterruptedException e) {
            // We may have been interrupted because it was time to quit.
        }
    }
}
