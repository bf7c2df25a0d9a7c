/*
 * Marks a request delivered and posts a runnable to the given Handler, which then hands the result
 * or error to the request on that Handler's thread. postError wraps the error in an error Response
 * and, unlike postResponse, does not mark the request delivered. When the runnable runs, it
 * finishes the request unless the response is intermediate, and then runs any extra callback.
 */
package com.samsung.smartview.volley.local.response;

import android.os.Handler;

import com.samsung.smartview.volley.local.error.LoadingError;
import com.samsung.smartview.volley.local.request.Request;

/**
 * Delivers responses through a Handler, i.e. on its Looper's thread. A request cancelled before
 * delivery gets nothing and is finished.
 */
public class ExecutorDelivery implements ResponseDelivery {

    private final Handler handler;

    public ExecutorDelivery(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        postResponse(request, response, null);
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
        // The request is marked on the caller's thread before posting, so the flag is already set
        // when the handler thread runs the delivery.
        request.markDelivered();
        request.addMarker("post-response");
        handler.post(new DeliveryRunnable(request, response, runnable));
    }

    @Override
    public void postError(Request<?> request, LoadingError error) {
        request.addMarker("post-error");
        handler.post(new DeliveryRunnable(request, Response.error(error), null));
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static class DeliveryRunnable implements Runnable {
        private final Request request;
        private final Response response;
        private final Runnable runnable;

        DeliveryRunnable(Request request, Response response, Runnable runnable) {
            this.request = request;
            this.response = response;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            // The check happens on the handler thread when the runnable runs, so a cancel made
            // after posting still stops delivery. In that case the extra runnable is skipped too.
            if (request.isCanceled()) {
                request.finish("canceled-at-delivery");
                return;
            }
            if (response.isSuccess()) {
                request.deliverResponse(response.result);
            } else {
                request.deliverError(response.error);
            }
            // An intermediate response is followed by a fresh one, so the request stays open.
            if (response.intermediate) {
                request.addMarker("intermediate-response");
            } else {
                request.finish("done");
            }
            // The extra callback runs only after delivery and, for a final response, after the
            // request has finished.
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
