package com.samsung.smartview.volley.local.response;

import com.samsung.smartview.volley.local.error.LoadingError;
import com.samsung.smartview.volley.local.request.Request;

/**
 * Delivers a finished request's response or error to its listeners; the Runnable variant runs
 * extra work after delivery.
 */
public interface ResponseDelivery {

    /**
     * Posts a response to the listeners.
     * 
     * @param request
     *            The request being responded to
     * @param response
     *            The response to post
     */
    void postResponse(Request<?> request, Response<?> response);

    /**
     * Posts a response to the listeners.
     *
     * @param request
     *            The request being responded to
     * @param response
     *            The response to post
     * @param runnable
     *            A Runnable to be executed once the response is delivered to the listeners
     */
    void postResponse(Request<?> request, Response<?> response, Runnable runnable);

    /**
     * Posts an error to the listeners.
     * 
     * @param request
     *            The request being responded to
     * @param error
     *            Error data
     */
    void postError(Request<?> request, LoadingError error);
}
