package com.samsung.smartview.volley.local.request;

import android.os.SystemClock;
import android.text.TextUtils;

import com.samsung.smartview.volley.local.RequestQueue;
import com.samsung.smartview.volley.local.cache.Cache;
import com.samsung.smartview.volley.local.error.LoadingError;
import com.samsung.smartview.volley.local.response.Response;

import java.util.logging.Logger;

/**
 * Base for local loads: subclasses parse either by path or by id, and queue order is priority
 * first, then sequence.
 */
public abstract class Request<T> implements Comparable<Request<T>> {

    private static final String CLASS_NAME = Request.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * The important fields that must be filled in to implement a cache request.
     */
    private final String path;
    /**
     * -1 means no id; getCacheKey then falls back to the path.
     */
    private final long id;

    protected final int maxWidth;
    protected final int maxHeight;

    private final Response.ErrorListener errorListener;

    /** The cache entry. */
    private Cache.Entry cacheEntry;

    /** What RequestQueue this request is tied to. */
    private RequestQueue requestQueue;

    /** Whether or not this request has been canceled. */
    private boolean canceled;

    /** Whether or not this request has had a response delivered for it yet. */
    private boolean responseDelivered;

    /** Whether of not the response is cachable */
    private boolean shouldCache = true;

    /** An opaque token tagging this request. */
    private Object tag;

    /** Time for the beginning of the request */
    private long requestBirthTime = 0;

    /** Request sequence number */
    private Integer sequence;

    public Request(String path, long id, int maxWidth, int maxHeight, Response.ErrorListener listener) {
        this.path = path;
        this.id = id;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.errorListener = listener;
    }

    /**
     * Set an opaque token tagging this request.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Returns the tag set from a previous {@link #setTag(Object)} call.
     */
    public Object getTag() {
        return tag;
    }

    /**
     * Add a marker for logging the request
     */
    public void addMarker(String tag) {
        logger.info(tag);
        // Only the first marker sets the start time, so later markers do not reset the
        // slow-request clock.
        if (requestBirthTime == 0) {
            requestBirthTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Notifies the queue that this request has completed
     */
    public void finish(String tag) {
        // With no queue set, only the timing log runs.
        if (requestQueue != null) {
            requestQueue.finish(this);
        }
        // If no marker was ever added, requestBirthTime is still 0 and this measures time since
        // boot, so the request is logged as slow.
        final long requestTime = SystemClock.elapsedRealtime() - requestBirthTime;
        if (requestTime >= SLOW_REQUEST_THRESHOLD_MS) {
            logger.info(String.format("%d ms: %s", Long.valueOf(requestTime), this.toString()));
        }
    }

    /**
     * Associates this request with the given queue. The request queue will be notified when this request has finished.
     */
    public void setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    /**
     * Sets the sequence number of this request.
     */
    public final void setSequence(int sequence) {
        this.sequence = Integer.valueOf(sequence);
    }

    /**
     * Returns the sequence number of this request.
     */
    public final int getSequence() {
        // sequence stays null until setSequence; compareTo also unboxes it and throws
        // NullPointerException without it.
        if (sequence == null) {
            throw new IllegalStateException("getSequence called before setSequence");
        }
        return sequence.intValue();
    }

    /**
     * The path of this request.
     */
    public String getPath() {
        return path;
    }

    /**
     * The id of this request.
     */
    public long getId() {
        return id;
    }

    /**
     * Returns the cache key for this request: the path (or the id, if one is set) followed by the maximum width and
     * height.
     */
    public String getCacheKey() {
        // Example: path "/a.jpg" at 200x100 gives "/a.jpg:200:100"; id 42 gives "42:200:100". A
        // null path with id -1 gives "null:200:100". Size is part of the key, so one source at two
        // sizes is cached twice.
        return (id == -1) ? new StringBuilder(String.valueOf(getPath())).append(":").append(maxWidth).append(":")
                .append(maxHeight).toString() : new StringBuilder(Long.toString(getId())).append(":").append(maxWidth)
                .append(":").append(maxHeight).toString();
    }

    /**
     * Annotates this request with an entry retrieved for it from cache.
     */
    public void setCacheEntry(Cache.Entry entry) {
        cacheEntry = entry;
    }

    /**
     * Returns the annotated cache entry, or null if there isn't one.
     */
    public Cache.Entry getCacheEntry() {
        return cacheEntry;
    }

    /**
     * Mark this request as canceled.
     */
    public void cancel() {
        // Only sets a flag; code that checks isCanceled decides whether the work is skipped.
        canceled = true;
    }

    /**
     * Returns true if this request has been canceled.
     */
    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Sets whether the response is cacheable or not.
     */
    public final void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    /**
     * Returns true if the response is cacheable.
     */
    public final boolean shouldCache() {
        return shouldCache;
    }

    /**
     * Returns the {@link Priority} of this request; {@link Priority#NORMAL} by default.
     */
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public abstract Response<T> parseLocalResponse(String path);

    public abstract Response<T> parseLocalResponse(long id);

    /**
     * Subclasses must implement this to perform delivery of the parsed response to their listeners.
     * 
     * @param response
     *            The parsed response returned by {@link #parseLocalResponse(String)} or
     *            {@link #parseLocalResponse(long)}
     */
    public abstract void deliverResponse(T response);

    /**
     * Mark this request as having a response delivered on it.
     */
    public void markDelivered() {
        responseDelivered = true;
    }

    /**
     * Returns true if this request has had a response delivered for it.
     */
    public boolean hasHadResponseDelivered() {
        return responseDelivered;
    }

    /**
     * Subclasses can override this method to deliver the given error to the request's listener.
     */
    public void deliverError(LoadingError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /**
     * Our comparator sorts from high to low priority, and secondarily by sequence number to provide FIFO ordering.
     */
    @Override
    public int compareTo(Request<T> other) {
        Priority left = getPriority();
        Priority right = other.getPriority();

        // High-priority requests are "lesser" so they are sorted to the front.
        // Equal priorities are sorted by sequence number to provide FIFO ordering.
        return left == right ? this.sequence.intValue() - other.sequence.intValue() : right.ordinal() - left.ordinal();
    }

    @Override
    public String toString() {
        // Hex hash of the path, "0x0" when the path is null or empty.
        String trafficStatsTag = "0x" + Integer.toHexString(TextUtils.isEmpty(path) ? 0 : path.hashCode());
        return ((canceled ? "[X] " : "[ ] ") + getPath() + " " + trafficStatsTag + " " + getPriority() + " "
                + sequence + " " + getId());
    }

    /**
     * Priority values. Requests will be processed from higher priorities to lower priorities, in FIFO order.
     */
    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    /**
     * If a request takes more than 3 seconds to be delivered, we consider its a slow request
     */
    private static final long SLOW_REQUEST_THRESHOLD_MS = 3000;
}
