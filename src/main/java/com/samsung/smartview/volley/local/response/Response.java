package com.samsung.smartview.volley.local.response;

import com.samsung.smartview.volley.local.cache.Cache;
import com.samsung.smartview.volley.local.error.LoadingError;

/**
 * Holds either a result with its cache entry or an error, never both; use success or error to
 * build one.
 */
public class Response<T> {

    public interface Listener<T> {
        public void onResponse(T response);
    }

    public interface ErrorListener {
        public void onErrorResponse(LoadingError error);
    }

    /** Returns a successful response containing the parsed result. */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    /**
     * Returns a failed response containing the given error.
     */
    public static <T> Response<T> error(LoadingError error) {
        return new Response<T>(error);
    }

    /** Parsed response, or null in the case of error. */
    public final T result;

    /** Cache metadata for this response, or null in the case of error. */
    public final Cache.Entry cacheEntry;

    /** Detailed error information, or null in the case of success. */
    public final LoadingError error;

    /** Whether this response is an intermediate one. */
    public boolean intermediate = false;

    /**
     * Returns whether this response is considered successful.
     */
    public boolean isSuccess() {
        // Success is judged by the error field alone, so a successful response can still carry a
        // null result.
        return error == null;
    }

    /**
     * Private so that only success and error can set which fields are null.
     */
    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(LoadingError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
