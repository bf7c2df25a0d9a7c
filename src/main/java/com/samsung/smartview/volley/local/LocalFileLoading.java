/*
 * Adds local-file image and video-thumbnail requests to LocalRequestQueue under a caller tag,
 * either building an ImageView-binding request itself or taking a ready-made one.
 * loadImageIntoCache uses the same path to warm the cache: it queues sized requests whose
 * listeners ignore the result, then records in a flag that preloading ran.
 */
package com.samsung.smartview.volley.local;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.samsung.smartview.volley.local.error.LoadingError;
import com.samsung.smartview.volley.local.request.LocalImageByPathRequest;
import com.samsung.smartview.volley.local.request.LocalVideoThumbByIdRequest;
import com.samsung.smartview.volley.local.response.Response;

import java.util.logging.Logger;

public class LocalFileLoading {

    private static final String CLASS_NAME = LocalFileLoading.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    private final LocalRequestQueue localRequestQueue;
    /**
     * Only loadImageIntoCache sets this, and nothing in this class clears it.
     */
    private boolean isPreloadedImages;

    public LocalFileLoading(LocalRequestQueue localRequestQueue ) {
        this.localRequestQueue = localRequestQueue;
    }

    public void loadImage(final ImageView imageView,
                          final int errorViewResId,
                          int width, int height,
                          String filePath,
                          String tag) {

        logger.fine("Start loading image into ImageView from: " + filePath);

        // The request carries the caller's width and height. A failed load puts the given drawable
        // resource in the view instead.
        LocalImageByPathRequest request = new LocalImageByPathRequest(filePath,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                }, width, height, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(LoadingError error) {
                        imageView.setImageResource(errorViewResId);
                    }
                });

        localRequestQueue.addToRequestQueue(request, tag);

    }

    public void loadImage(LocalImageByPathRequest request, String tag) {
        localRequestQueue.addToRequestQueue(request, tag);
    }

    public void loadVideoThumbById(LocalVideoThumbByIdRequest request, String tag) {
        localRequestQueue.addToRequestQueue(request, tag);
    }

    /**
     * Each path, duplicates included, gets its own request with empty listeners, so the only
     * lasting effect is what the queue and its disk cache keep. For example, three paths at
     * 1920x1080 give three queued requests, all with the same tag, so one cancel removes them all.
     */
    public void loadImageIntoCache(int displayWidth, int displayHeight, Iterable<String> filePaths, String tag) {
        logger.info("start loading images into cache");
        for (String path : filePaths) {
            LocalImageByPathRequest request = new LocalImageByPathRequest(path, new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            //empty
                        }
                    }, displayWidth, displayHeight, null, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(LoadingError error) {
                            //empty
                        }
                    });
            logger.info("Load image into cache: " + path + " Resolution: " + displayWidth + "x" + displayHeight);
            loadImage(request, tag);
        }
        logger.info("loading images into cache finished");
        // The flag is set once every request has been handed to the queue, whatever their outcome,
        // and it is also set for an empty list of paths.
        isPreloadedImages = true;
    }

    public boolean isPreloadedImages() {
        return isPreloadedImages;
    }
}
