/*
 * Loads a local image file by path as a bitmap scaled to the request's maximum width and height,
 * and wraps it with a thirty-minute cache entry. Parsing runs under a per-request lock. Any decode
 * failure becomes an error response, and successful bitmaps reach the listener through
 * deliverResponse.
 */
package com.samsung.smartview.volley.local.request;

import android.annotation.TargetApi;
import android.graphics.Bitmap;

import com.samsung.smartview.volley.local.cache.CacheParser;
import com.samsung.smartview.volley.local.error.LoadingError;
import com.samsung.smartview.volley.local.response.Response;
import com.samsung.smartview.volley.util.VolleyUtil;

import java.util.logging.Logger;

public class LocalImageByPathRequest extends Request<Bitmap> {

    private static final String CLASS_NAME = LocalImageByPathRequest.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    private final Response.Listener<Bitmap> listener;

    private final Bitmap.Config decodeConfig;

    private final Object decodeLock = new Object();

    public LocalImageByPathRequest(String path, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
            Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        // An id of -1 makes getCacheKey build the key from the path, e.g. "/a.jpg:200:100" for a
        // 200 by 100 limit.
        super(path, -1, maxWidth, maxHeight, errorListener);

        this.listener = listener;
        this.decodeConfig = decodeConfig;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    public Response<Bitmap> parseLocalResponse(String path) {
        // The lock belongs to this instance, so it serializes calls on this request only, not
        // decodes across different requests.
        synchronized (decodeLock) {
            try {
                return doParse(path);
            } catch (OutOfMemoryError e) {
                logger.severe(String.format("Caught OOM for image, path=%s", getPath()));
                return Response.error(new LoadingError(e.getMessage()));
            }
        }
    }

    @Override
    public Response<Bitmap> parseLocalResponse(long id) {
        // Loads by path, so the id overload yields no response.
        return null;
    }

    @TargetApi(5)
    private Response<Bitmap> doParse(String path) {
        Bitmap bm = null;
        Response<Bitmap> response;

        try {
            bm = VolleyUtil.scaleBitmapToDimension(maxWidth, maxHeight, path, decodeConfig, true);
            response = Response.success(bm, CacheParser.parseCache(bm));
        } catch (Throwable e) {
            response = Response.error(new LoadingError("No data for Bitmap"));
        }

        return response;
    }

    @Override
    public void deliverResponse(Bitmap response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
