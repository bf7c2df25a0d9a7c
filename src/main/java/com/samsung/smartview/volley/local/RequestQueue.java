package com.samsung.smartview.volley.local;

import android.os.Handler;
import android.os.Looper;

import com.samsung.smartview.volley.local.cache.Cache;
import com.samsung.smartview.volley.local.request.Request;
import com.samsung.smartview.volley.local.response.ExecutorDelivery;
import com.samsung.smartview.volley.local.response.ResponseDelivery;
import com.samsung.smartview.volley.local.threads.CacheDispatcher;
import com.samsung.smartview.volley.local.threads.LocalDispatcher;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

/**
 * Queue of local loads. Each added request is first checked against the cache by a one-shot
 * CacheDispatcher; a miss goes on to the priority queue that the LocalDispatcher threads serve.
 * Responses are delivered on the main thread. Safe to use from any thread.
 */
@SuppressWarnings("rawtypes")
public class RequestQueue {

    private static final String CLASS_NAME = RequestQueue.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    private static final int DEFAULT_POOL_SIZE = 4;

    private final AtomicInteger sequenceGenerator = new AtomicInteger();
    /**
     * Requests added and not yet finished, so they can be cancelled by tag.
     */
    private final Set<Request<?>> currentRequests = new HashSet<Request<?>>();
    private final PriorityBlockingQueue<Request> localQueue = new PriorityBlockingQueue<Request>();
    private final Cache cache;
    private final ResponseDelivery delivery;
    private ExecutorService cacheExecutor;
    private Thread[] dispatchers;

    public RequestQueue(Cache cache) {
        this.cache = cache;
        this.delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
    }

    /**
     * Starts the cache checks and the dispatcher threads, stopping any running ones first.
     */
    public synchronized void start() {
        stop();
        cache.initialize();
        cacheExecutor = Executors.newSingleThreadExecutor();
        dispatchers = new Thread[DEFAULT_POOL_SIZE];
        for (int i = 0; i < dispatchers.length; i++) {
            dispatchers[i] = new Thread(new LocalDispatcher(localQueue, cache, delivery), "LocalDispatcher-" + i);
            dispatchers[i].setDaemon(true);
            dispatchers[i].start();
        }
    }

    public synchronized void stop() {
        if (cacheExecutor != null) {
            cacheExecutor.shutdownNow();
            cacheExecutor = null;
        }
        if (dispatchers != null) {
            for (Thread dispatcher : dispatchers) {
                dispatcher.interrupt();
            }
            dispatchers = null;
        }
    }

    public synchronized <T> Request<T> add(Request<T> request) {
        request.setRequestQueue(this);
        synchronized (currentRequests) {
            currentRequests.add(request);
        }
        request.setSequence(sequenceGenerator.incrementAndGet());
        request.addMarker("add-to-queue");
        if (!request.shouldCache()) {
            localQueue.add(request);
        } else if (cacheExecutor != null) {
            cacheExecutor.execute(new CacheDispatcher(request, localQueue, cache, delivery));
        } else {
            logger.warning("Queue is stopped, request dropped: " + request);
        }
        return request;
    }

    /**
     * Cancels every unfinished request with this tag; their responses are not delivered.
     */
    public void cancelAll(Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        synchronized (currentRequests) {
            for (Request<?> request : currentRequests) {
                if (tag.equals(request.getTag())) {
                    request.cancel();
                }
            }
        }
    }

    /**
     * Called by Request.finish when the request is done.
     */
    public void finish(Request<?> request) {
        synchronized (currentRequests) {
            currentRequests.remove(request);
        }
    }

    public Cache getCache() {
        return cache;
    }
}
