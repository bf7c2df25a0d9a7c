/*
 * Fetches the MediaStore mini video thumbnail for a media id at low priority and turns it into a
 * response with a thirty-minute cache entry. A null or failing thumbnail lookup becomes an error
 * response. Parsing is serialized on a per-instance lock, and successes go to the listener through
 * deliverResponse.
 */
package com.samsung.smartview.volley.local.request;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.samsung.smartview.volley.local.cache.CacheParser;
import com.samsung.smartview.volley.local.error.LoadingError;
import com.samsung.smartview.volley.local.response.Response;

import java.util.logging.Logger;

public class LocalVideoThumbByIdRequest extends Request<Bitmap> {

    private static final String CLASS_NAME = LocalVideoThumbByIdRequest.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    private final Object decodeLock = new Object();

    private final Response.Listener<Bitmap> listener;

    private final ContentResolver cr;

    public LocalVideoThumbByIdRequest(ContentResolver cr, long origId, Response.Listener<Bitmap> listener,
            Response.ErrorListener errorListener) {
        // Null path and zero sizes mean the key comes from the id, e.g. origId 42 gives the cache
        // key "42:0:0".
        super(null, origId, 0, 0, errorListener);

        this.listener = listener;
        this.cr = cr;
    }

    @Override
    public Priority getPriority() {
        return Priority.LOW;
    }

    @Override
    public Response<Bitmap> parseLocalResponse(String path) {
        // not used: this request loads by id
        return null;
    }

    @Override
    public Response<Bitmap> parseLocalResponse(long id) {
        synchronized (decodeLock) {
            try {
                return doParse(id);
            } catch (OutOfMemoryError e) {
                logger.severe(String.format("Caught OOM for image, id=%s", getId()));
                return Response.error(new LoadingError(e.getMessage()));
            }
        }
    }

    @TargetApi(5)
    private Response<Bitmap> doParse(long id) {
        logger.fine("New loading for id: " + id);

        Bitmap bm;
        Response<Bitmap> response;

        try {
            // The final null argument passes no decode options for the mini thumbnail.
            bm = MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Video.Thumbnails.MINI_KIND, null);
        } catch (Throwable e) {
            return Response.error(new LoadingError("No data for Bitmap"));
        }

        // getThumbnail can return null when no thumbnail exists, so null is reported as the same
        // error as a thrown failure.
        response = (bm == null) ? Response.error(new LoadingError("No data for Bitmap")) : Response.success(bm,
                CacheParser.parseCache(bm));

        return response;
    }

    @Override
    public void deliverResponse(Bitmap response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
