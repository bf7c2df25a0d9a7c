package com.samsung.smartview.volley.inet;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Volley's queue for files from the internet, with an image loader whose bitmaps stay in memory.
 * Requests carry the tag of the page that asked for them, so a page can cancel its own.
 */
public class InternetRequestQueue {

    /**
     * An eighth of the memory the process may use.
     */
    private static final int MEMORY_CACHE_SIZE_IN_BYTES = (int) (Runtime.getRuntime().maxMemory() / 8);

    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    public InternetRequestQueue(Context ctx) {
        requestQueue = Volley.newRequestQueue(ctx.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(MEMORY_CACHE_SIZE_IN_BYTES));
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        requestQueue.add(req);
    }

    public void removeAllFromRequestQueue(String tag) {
        requestQueue.cancelAll(tag);
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Memory cache of the image loader, sized in bytes of bitmap data.
     */
    private static final class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        BitmapLruCache(int maxBytes) {
            super(maxBytes);
        }

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
